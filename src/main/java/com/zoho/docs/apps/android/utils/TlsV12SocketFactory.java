/*
 * Each socket is made by the wrapped factory and then passed through enableTls12 before it is
 * returned, and that holds for all five createSocket forms. Cipher suite queries go straight to
 * the wrapped factory and are not changed.
 */
package com.zoho.docs.apps.android.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory so that every socket it makes has TLS 1.2 enabled (older devices
 * leave it off by default).
 */
public class TlsV12SocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public TlsV12SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Keeps the protocols already enabled, in their order, because a LinkedHashSet keeps insertion
     * order. TLSv1.2 is added only when the socket lists it as supported, and the set never holds
     * it twice. For example, enabled {TLSv1} with supported {TLSv1, TLSv1.1, TLSv1.2} becomes
     * {TLSv1, TLSv1.2}. A socket that is not an SSLSocket comes back unchanged.
     */
    private Socket enableTls12(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            java.util.LinkedHashSet<String> protocols = new java.util.LinkedHashSet<>(java.util.Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String supported : sslSocket.getSupportedProtocols()) {
                if (supported.equals("TLSv1.2")) {
                    protocols.add(supported);
                }
            }
            // Only supported names reach this call, and setEnabledProtocols throws
            // IllegalArgumentException for an unsupported one.
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * This form layers TLS over an existing socket s, and the layered socket still gets TLS 1.2
     * enabled.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
