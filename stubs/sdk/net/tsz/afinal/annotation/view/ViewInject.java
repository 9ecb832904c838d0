// Stand-in for the afinal library's view-injection annotation (net.tsz.afinal), which is not served:
// marks an activity field to be filled with findViewById(id) when the layout is set.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();
}
