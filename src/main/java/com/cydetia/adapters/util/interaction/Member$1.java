package com.cydetia.adapters.util.interaction;

/**
 * Declares no fields or methods.
 */
class Member$1
{
}
