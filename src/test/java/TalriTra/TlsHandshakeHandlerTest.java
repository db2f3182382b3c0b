/*
 * Runs TlsHandshakeHandler as a TLS server against the JDK's SSLEngine as the client, passing
 * bytes between them by hand. The handler writes records through the anonymous RecordLayer into
 * `sent`, hands decrypted data to `plain`, and reports errors into `errors`. The peer helper feeds
 * the handler's output to the client and collects the client's replies, and the test drives the
 * handshake states until application data flows both ways. A second test shows bytes passing
 * through unchanged before start() and being refused by the engine after it.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLEngineResult.Status;
import javax.net.ssl.TrustManagerFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TlsHandshakeHandlerTest {
  final ByteArrayOutputStream sent = new ByteArrayOutputStream();
  final ByteArrayOutputStream plain = new ByteArrayOutputStream();
  /**
   * Each error the handler reports is collected here, so a test can compare it with the exception
   * that was thrown.
   */
  final List<TlsException> errors = new ArrayList<>();

  /**
   * The record type is ignored; only the bytes delivered are kept.
   */
  final RecordLayer layer = new RecordLayer() {
    public void deliver(byte[] data, int offset, int length, int type) {
      sent.write(data, offset, length);
    }

    public void reportError(TlsException error) {
      errors.add(error);
    }
  };

  TlsHandshakeHandler handler(TlsCredentials credentials) {
    // 0x0304 is the TLS 1.3 version code, matching the client's TLSv1.3 context.
    TlsHandshakeHandler h = new TlsHandshakeHandler(layer, null, 0x0304, "localhost", credentials);
    h.setInnerSink(plain::write);
    return h;
  }

  /**
   * Returns what the handler has sent since the last call and clears it, so each step sees only
   * the new records.
   */
  byte[] taken() {
    byte[] b = sent.toByteArray();
    sent.reset();
    return b;
  }

  /** The JDK client peer: unwraps what the handler sent and wraps what it has to send. */
  static byte[] peer(SSLEngine c, byte[] in, ByteBuffer app) throws Exception {
    ByteBuffer src = ByteBuffer.wrap(in);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    while (true) {
      // Delegated tasks must finish before the handshake status says what comes next.
      for (Runnable t; (t = c.getDelegatedTask()) != null; ) t.run();
      // While the client needs to wrap, it produces handshake records from an empty application
      // buffer.
      if (c.getHandshakeStatus() == HandshakeStatus.NEED_WRAP) {
        ByteBuffer b = ByteBuffer.allocate(c.getSession().getPacketBufferSize());
        c.wrap(ByteBuffer.allocate(0), b);
        out.write(b.array(), 0, b.position());
      } else if (src.hasRemaining()) {
        // Otherwise the client consumes the handler's bytes, and every record must unwrap cleanly;
        // any application data lands in app.
        assertEquals(Status.OK, c.unwrap(src, app).getStatus());
      } else {
        // When there is nothing to wrap and nothing left to read, the client's replies are
        // returned.
        return out.toByteArray();
      }
    }
  }

  @Test
  void handshakesWithJdkClientAndCarriesDataBothWays(@TempDir Path dir) throws Exception {
    String ks = dir.resolve("server.p12").toString();
    // keytool creates a self-signed P-256 EC key for CN=localhost in a PKCS12 file; its output is
    // discarded, and only the exit code is checked.
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-keyalg", "EC", "-groupname", "secp256r1", "-alias", "server", "-dname", "CN=localhost",
        "-validity", "2", "-storetype", "PKCS12", "-keystore", ks, "-storepass", "secret").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    assertEquals(0, p.waitFor());
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(ks)) {
      store.load(in, "secret".toCharArray());
    }
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The same keystore serves as the client's trust store, so the client trusts the handler's
    // self-signed certificate.
    tmf.init(store);
    SSLContext ctx = SSLContext.getInstance("TLSv1.3");
    ctx.init(null, tmf.getTrustManagers(), null);
    SSLEngine client = ctx.createSSLEngine("localhost", 443);
    client.setUseClientMode(true);
    client.beginHandshake();
    ByteBuffer app = ByteBuffer.allocate(1 << 16);

    TlsHandshakeHandler h = handler(new TlsCredentials(store, "secret".toCharArray()));
    h.start();
    // start() leaves the handler waiting for a ClientHello.
    assertEquals(HandshakeState.WAIT_CLIENT_HELLO_STATE, h.getState());
    byte[] hello = peer(client, new byte[0], app);
    h.handleInbound(hello, 0, hello.length);
    assertEquals(HandshakeState.SENT_SERVER_HELLO_STATE, h.getState());
    // The client reads the server flight and answers with its Finished, which completes the
    // handshake on the handler's side.
    byte[] finished = peer(client, taken(), app);
    h.handleInbound(finished, 0, finished.length);
    assertEquals(HandshakeState.HAND_SHAKE_DONE_STAGE, h.getState());
    // The client processes the handler's last records, after which it is no longer handshaking.
    peer(client, taken(), app);
    assertEquals(HandshakeStatus.NOT_HANDSHAKING, client.getHandshakeStatus());
    assertEquals("TLSv1.3", client.getSession().getProtocol());

    h.processHandshakeRecord("ping".getBytes(StandardCharsets.UTF_8), 0, 4);
    byte[] record = taken();
    // After the handshake, outbound data is encrypted, so the plaintext cannot appear in the
    // record bytes.
    assertFalse(new String(record, StandardCharsets.ISO_8859_1).contains("ping"));
    peer(client, record, app);
    assertEquals("ping", new String(app.array(), 0, app.position(), StandardCharsets.UTF_8));
    ByteBuffer pong = ByteBuffer.allocate(client.getSession().getPacketBufferSize());
    client.wrap(ByteBuffer.wrap("pong".getBytes(StandardCharsets.UTF_8)), pong);
    // The first three bytes alone do not make a complete record, so the handler has to keep them
    // until the rest arrives.
    h.handleInbound(pong.array(), 0, 3); // a record split across calls
    h.handleInbound(pong.array(), 3, pong.position() - 3);
    assertEquals("pong", plain.toString(StandardCharsets.UTF_8));
    assertTrue(errors.isEmpty());
  }

  @Test
  void routesByStateAndReportsEngineErrors() throws Exception {
    TlsHandshakeHandler h = handler(null);
    byte[] x = "not a record".getBytes(StandardCharsets.UTF_8);
    // Before start(), outbound and inbound bytes pass through unchanged.
    h.processHandshakeRecord(x, 0, x.length);
    h.handleInbound(x, 0, x.length);
    assertArrayEquals(x, taken());
    assertArrayEquals(x, plain.toByteArray());

    h.start();
    h.processHandshakeRecord(x, 0, x.length);
    // Once the handler is waiting for a ClientHello, outbound data is not sent.
    assertEquals(0, sent.size());
    // Inbound bytes that are not a TLS record make the handler throw, and it also reports the same
    // exception exactly once.
    TlsException e = assertThrows(TlsException.class, () -> h.handleInbound(x, 0, x.length));
    assertEquals(List.of(e), errors);
  }
}
