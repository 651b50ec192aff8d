package com.ellalix.securesaz;

/**
 * Same runtime behaviour as MainActivity, exposed under a separate component name.
 */
public final class ExternalOpenActivity extends MainActivity {}
