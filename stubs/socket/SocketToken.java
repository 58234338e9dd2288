package socket;

/**
 * Stand-in for the maker's socket module token (not served). The project only keeps it as the
 * type of TaskToken.socketToken and prints it; no member is called.
 */
public class SocketToken {
}
