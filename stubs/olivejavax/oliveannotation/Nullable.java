// Stands in for olivejavax.oliveannotation.Nullable, the javax.annotation.Nullable repackaged inside the office viewer SDK: a marker only.
package olivejavax.oliveannotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
