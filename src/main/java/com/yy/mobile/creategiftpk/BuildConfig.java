package com.yy.mobile.creategiftpk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
