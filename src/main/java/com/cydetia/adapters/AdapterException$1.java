package com.cydetia.adapters;

/**
 * Empty package-private class with no members.
 */
class AdapterException$1 {}
