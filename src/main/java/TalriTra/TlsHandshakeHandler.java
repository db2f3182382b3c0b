/*
 * Drives a server-mode handshake engine from inbound records and uses state to decide where each
 * record goes. start registers this object as the engine's listener and waits for a client hello.
 * handleInbound passes the first record to the engine, then the next, and marks the handshake done
 * after the second. Records the engine emits through sendRecord reach the record layer only while
 * a received record is being processed or after the handshake is done.
 */
package TalriTra;

/**
 * Server-side handshake wrapper. The state field decides which records reach the handshake engine
 * and which outgoing records reach the record layer.
 */
final class TlsHandshakeHandler implements TlsEngineListener, TlsConnection {

	private final RecordLayer recordLayer;
	private final HandshakeEngine handshake;

	public TlsHandshakeHandler(RecordLayer recordLayer, KeyContext keyContext, int version,
			String host, TlsCredentials credentials) {
		this.recordLayer = recordLayer;
		this.handshake = new HandshakeEngine(false, 0);
		this.handshake.setKeyContext(keyContext);
		this.handshake.setVersion(version);
		this.handshake.setHost(host);
		this.handshake.setServerMode(true);
		this.handshake.setCredentials(credentials);
		this.state = HandshakeState.IDLE_STATE;
	}

	@Override
	public void start() {
		this.handshake.setListener(this);
		this.state = HandshakeState.WAIT_CLIENT_HELLO_STATE;
	}

	private HandshakeState state = HandshakeState.IDLE_STATE;

	public HandshakeState getState() {
		return this.state;
	}

	@Override
	public int writeApplicationData(byte[] data, int offset, int length) throws TlsException {
		this.innerSink.write(data, offset, length);
		return length;
	}

	@Override
	public void processHandshakeRecord(byte[] data, int offset, int length) throws TlsException {
		// Once done, handshake records go to the engine. While idle they are handed straight to
		// the record layer, and in other states they are ignored.
		if (this.state == HandshakeState.HAND_SHAKE_DONE_STAGE) {
			this.handshake.feedRecord(data, offset, length, 1);
		} else {
			if (this.state == HandshakeState.IDLE_STATE) {
				this.recordLayer.deliver(data, offset, length, 1);
			}
		}
	}

	@Override
	public void handleInbound(byte[] data, int offset, int length) throws TlsException {
		if (this.state == HandshakeState.WAIT_CLIENT_HELLO_STATE) {
			// The state is set to a receiving state before processRecord, so sendRecord forwards
			// the replies the engine emits during the call.
			this.state = HandshakeState.RECV_CLIENT_HELLO_STATE;
			this.handshake.processRecord(data, offset, length);
			this.state = HandshakeState.SENT_SERVER_HELLO_STATE;
		} else if (this.state == HandshakeState.SENT_SERVER_HELLO_STATE) {
			this.state = HandshakeState.RECV_KEY_CHANGE_STATE;
			this.handshake.processRecord(data, offset, length);
			this.state = HandshakeState.HAND_SHAKE_DONE_STAGE;
		} else if (this.state == HandshakeState.HAND_SHAKE_DONE_STAGE) {
			this.handshake.processRecord(data, offset, length);
		} else if (this.state == HandshakeState.IDLE_STATE) {
			this.innerSink.write(data, offset, length);
		}
	}

	private TlsSink innerSink;

	@Override
	public void setInnerSink(TlsSink sink) {
		this.innerSink = sink;
	}

	@Override
	public void onFlush(byte[] data) {
	}

	@Override
	public void onHandshakeDone() {
	}

	@Override
	public void onError(TlsException error) {
		this.recordLayer.reportError(error);
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onCancel(boolean isRemote) {
	}

	@Override
	public void sendRecord(byte[] data, int offset, int size, int type, int version)
			throws TlsException {
		if (this.state == HandshakeState.RECV_CLIENT_HELLO_STATE) {
			this.recordLayer.deliver(data, offset, size, 1);
		} else if (this.state == HandshakeState.RECV_KEY_CHANGE_STATE) {
			this.recordLayer.deliver(data, offset, size, 1);
		} else if (this.state == HandshakeState.HAND_SHAKE_DONE_STAGE) {
			this.recordLayer.deliver(data, offset, size, 1);
		}
	}
}
