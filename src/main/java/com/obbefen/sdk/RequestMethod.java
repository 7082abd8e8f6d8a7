/*
 * Names the four HTTP verbs GET, PUT, POST and DELETE as constants.
 */
package com.obbefen.sdk;

public enum RequestMethod {
    GET,
    PUT,
    POST,
    DELETE
}
