/*
 * Payload-free event that HttpLogginInterceptor posts when returnCode is 1002.
 */
package com.oblavo.charging.mvp.model.event;

public class GoLoginEvent {

}
