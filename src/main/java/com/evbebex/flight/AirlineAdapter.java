/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.evbebex.flight;

public class AirlineAdapter  {
}
