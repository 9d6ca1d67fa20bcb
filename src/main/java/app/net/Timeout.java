/*
 * Runtime-retained annotation holding a duration value and its TimeUnit, readable through
 * reflection.
 */
package app.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {
	TimeUnit unit();

	long value();
}
