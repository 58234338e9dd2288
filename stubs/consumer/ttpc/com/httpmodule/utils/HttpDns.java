package consumer.ttpc.com.httpmodule.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Stand-in for the maker's http module (not served): the host name resolver of the http client.
 * It resolves through the system resolver.
 */
public class HttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
