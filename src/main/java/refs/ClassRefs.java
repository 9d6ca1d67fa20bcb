package refs;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** kotlin.jvm.internal.Reflection under an invented name. */
public final class ClassRefs {
    private ClassRefs() {
    }

    /** Reflection.getOrCreateKotlinClass: the KClass of a Java class. */
    public static KClass kotlinClassOf(Class type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}
