package TalriTra;

/**
 * The states of TlsHandshakeHandler, from the side that receives the ClientHello.
 */
public enum HandshakeState {
    IDLE_STATE, WAIT_CLIENT_HELLO_STATE, RECV_CLIENT_HELLO_STATE, SENT_SERVER_HELLO_STATE, RECV_KEY_CHANGE_STATE,
    HAND_SHAKE_DONE_STAGE
}
