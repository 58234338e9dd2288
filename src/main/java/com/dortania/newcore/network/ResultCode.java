package com.dortania.newcore.network;

/**
 * Result codes of the server envelope: 200 is success, 201 is an error that is also broadcast to
 * the app as message 8738.
 */
public interface ResultCode {
}
