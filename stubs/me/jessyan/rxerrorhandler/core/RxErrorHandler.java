// Stand-in for RxErrorHandler's RxErrorHandler: the app only names the type.
package me.jessyan.rxerrorhandler.core;

public class RxErrorHandler {
}
