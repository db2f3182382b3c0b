/*
 * Runs TLS through a JDK SSLEngine that is created on first use, and passes its output as byte
 * arrays to a TlsEngineListener. The settings that engine() reads (mode, host, version, trust and
 * credentials) take effect only if they are set before the first processRecord or feedRecord call,
 * because that call builds the engine once and begins the handshake. processRecord unwraps inbound
 * bytes and keeps any partial record, then lets flush answer the peer; feedRecord wraps outbound
 * data. Errors go to the listener and are rethrown as TlsException.
 */
package TalriTra;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

/**
 * A TLS handshake and record protection engine backed by the JDK's SSLEngine. Inbound bytes go to
 * processRecord; what the engine has to send goes out through the listener's sendRecord (type 22 for
 * handshake output, 23 for protected application data), and decrypted data through its
 * writeApplicationData. The version is the wire version (0x0303 TLS 1.2, 0x0304 TLS 1.3; 0 for the
 * JDK's defaults).
 */
public class HandshakeEngine {
    private boolean serverMode;
    private int version;
    private String host;
    private KeyContext keyContext;
    private TlsCredentials credentials;
    private TlsEngineListener listener;
    private SSLEngine ssl;
    /**
     * Bytes of an incomplete record carried over to the next processRecord call; empty when there
     * are none.
     */
    private byte[] pending = new byte[0];

    public HandshakeEngine(boolean serverMode, int version) {
        this.serverMode = serverMode;
        this.version = version;
    }

    public void setKeyContext(KeyContext keyContext) {
        this.keyContext = keyContext;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setServerMode(boolean serverMode) {
        this.serverMode = serverMode;
    }

    public void setCredentials(TlsCredentials credentials) {
        this.credentials = credentials;
    }

    public void setListener(TlsEngineListener listener) {
        this.listener = listener;
    }

    public void processRecord(byte[] data, int offset, int length) throws TlsException {
        // Prepends the leftover bytes, and flip makes the buffer readable from position 0: 5
        // pending bytes plus 100 new ones give 105 bytes to unwrap.
        ByteBuffer in = ByteBuffer.allocate(pending.length + length).put(pending).put(data, offset, length).flip();
        pending = new byte[0];
        try {
            while (in.hasRemaining()) {
                // A new buffer on each pass, sized so that one record's plaintext fits; the first
                // call to engine() here creates the SSLEngine.
                ByteBuffer out = ByteBuffer.allocate(engine().getSession().getApplicationBufferSize());
                SSLEngineResult r = ssl.unwrap(in, out);
                // After closure, any input that remains is dropped.
                if (r.getStatus() == SSLEngineResult.Status.CLOSED) {
                    listener.onClose();
                    return;
                }
                if (r.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
                    // an incomplete record waits for the bytes of the next call
                    pending = new byte[in.remaining()];
                    in.get(pending);
                    return;
                }
                // Any other status, such as BUFFER_OVERFLOW, becomes a failure.
                if (r.getStatus() != SSLEngineResult.Status.OK)
                    throw new SSLException("Incomplete TLS record: " + r.getStatus());
                done(r);
                if (out.position() > 0)
                    listener.writeApplicationData(out.array(), 0, out.position());
                // After each unwrap the engine may need to reply with handshake messages, so flush
                // runs before the next record is read.
                flush();
            }
        } catch (SSLException e) {
            throw fail(e);
        }
    }

    public void feedRecord(byte[] data, int offset, int length, int type) throws TlsException {
        ByteBuffer in = ByteBuffer.wrap(data, offset, length);
        try {
            // The do-while wraps at least once, even for empty input, and loops until all input is
            // consumed; each output goes out as an application-data record.
            do {
                ByteBuffer out = ByteBuffer.allocate(engine().getSession().getPacketBufferSize());
                ssl.wrap(in, out);
                listener.sendRecord(out.array(), 0, out.position(), 23, version);
            } while (in.hasRemaining());
        } catch (SSLException e) {
            throw fail(e);
        }
    }

    /**
     * Runs the engine's tasks and sends what it has to wrap.
     */
    private void flush() throws TlsException {
        try {
            while (true) {
                // The loop runs until the engine needs neither a task nor a wrap; NEED_UNWRAP, for
                // example, returns to wait for the peer's bytes.
                SSLEngineResult.HandshakeStatus hs = engine().getHandshakeStatus();
                if (hs == SSLEngineResult.HandshakeStatus.NEED_TASK) {
                    // Delegated tasks run synchronously on the calling thread.
                    ssl.getDelegatedTask().run();
                } else if (hs == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                    ByteBuffer out = ByteBuffer.allocate(ssl.getSession().getPacketBufferSize());
                    // Wrapping an empty buffer produces only the engine's own handshake output,
                    // which is sent as type 22.
                    done(ssl.wrap(ByteBuffer.allocate(0), out));
                    listener.sendRecord(out.array(), 0, out.position(), 22, version);
                } else {
                    return;
                }
            }
        } catch (SSLException e) {
            throw fail(e);
        }
    }

    /**
     * FINISHED is reported only on the result of the call that completed the handshake, so the
     * result of every wrap and unwrap is checked.
     */
    private void done(SSLEngineResult r) {
        if (r.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED)
            listener.onHandshakeDone();
    }

    /**
     * The listener hears of the error before the caller throws the returned exception.
     */
    private TlsException fail(Exception e) {
        TlsException t = new TlsException(e.getMessage(), e);
        listener.onError(t);
        return t;
    }

    private SSLEngine engine() throws SSLException {
        if (ssl != null)
            return ssl;
        try {
            // Key managers are built only when credentials are set, and trust managers only when a
            // trust store is set; the null values make SSLContext use its defaults.
            KeyManagerFactory kmf = null;
            TrustManagerFactory tmf = null;
            if (credentials != null) {
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(credentials.keyStore, credentials.password);
            }
            if (keyContext != null && keyContext.trustStore != null) {
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyContext.trustStore);
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf == null ? null : kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
            // The host and port are advisory peer details that the JDK uses for session reuse and,
            // in client mode, for server name indication.
            ssl = host == null ? ctx.createSSLEngine() : ctx.createSSLEngine(host, 443);
            ssl.setUseClientMode(!serverMode);
            // Maps the low byte of the wire version to a protocol name: 0x0303 gives 3 - 1 = 2 and
            // "TLSv1.2", and 0x0304 gives "TLSv1.3".
            if (version != 0)
                ssl.setEnabledProtocols(new String[]{"TLSv1." + ((version & 0xFF) - 1)});
            // Starting the handshake here lets the first wrap or unwrap drive it.
            ssl.beginHandshake();
            return ssl;
        } catch (GeneralSecurityException e) {
            // Converts setup failures to SSLException, so that the callers' catch blocks route
            // them through fail.
            throw new SSLException(e);
        }
    }
}
