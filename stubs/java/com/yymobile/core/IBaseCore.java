/** Stand-in for the host app's marker interface of its core services. */
package com.yymobile.core;

public interface IBaseCore {
}
