package com.evbebex.flight;

/**
 * Declares no members; Vol_activity only keeps a field of this type.
 */
public class AeroportAdapter {
}
