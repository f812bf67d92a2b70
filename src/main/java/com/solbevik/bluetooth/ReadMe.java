/*
 * Declares an empty public class with no fields or methods.
 */
package com.solbevik.bluetooth;

public class ReadMe {

}
