package consumer.ttpc.com.httpmodule.bean;

/**
 * Stand-in for the maker's http module (not served): the header of a server answer. The project
 * only keeps it as the type of ServiceResponse.header; no member is called.
 */
public class HttpCoreResultHeader {
}
