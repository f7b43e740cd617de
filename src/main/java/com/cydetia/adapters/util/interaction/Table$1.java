package com.cydetia.adapters.util.interaction;

/**
 * Declares no members, so it carries no state or behaviour.
 */
class Table$1 {
}
