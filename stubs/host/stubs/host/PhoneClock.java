package stubs.host;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.internal.bytecode.ClassDetails;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.ClassNodeProvider;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The phone's clock, for the start program (README): the real clock, moved on by the start's later: action.
 * What the app reads as now (System.currentTimeMillis, Calendar.getInstance, new Date(), in its own classes
 * and in the framework's) reads this clock: the start's Robolectric loads each class with those calls
 * pointed here.
 */
public final class PhoneClock {

    /** The app's classes that read the clock, by package (and its one helper in Glide's): they get only the calls pointed here. */
    static final String[] PACKAGES = {"app.", "com.talvedor.felix.", "surveyui.", "src.app.", "com.bumptech.glide.f_2"};

    private static volatile long movedOn;

    /** Now, as the phone shows it. */
    public static long now() {
        return System.currentTimeMillis() + movedOn;
    }

    static void moveOn(long millis) {
        movedOn += millis;
    }

    /** The calendar, set to the phone's now. */
    public static Calendar at(Calendar calendar) {
        calendar.setTimeInMillis(now());
        return calendar;
    }

    /** Robolectric's instrumentor, after pointing each call of the clock in the class at the phone's. */
    public static final class Instrumentor extends ClassInstrumentor {
        @Override
        public byte[] instrument(ClassDetails details, InstrumentationConfiguration config, ClassNodeProvider provider) {
            byte[] bytes = readsPhoneClock(details.getClassBytes());
            return Arrays.stream(PACKAGES).anyMatch(details.getName()::startsWith) ? bytes
                    : super.instrument(bytes == details.getClassBytes() ? details : new ClassDetails(bytes), config, provider);
        }
    }

    static byte[] readsPhoneClock(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.contains("currentTimeMillis") && !text.contains("java/util/Calendar") && !text.contains("java/util/Date")) {
            return bytes;
        }
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        String clock = PhoneClock.class.getName().replace('.', '/');
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
                        if (owner.equals("java/lang/System") && name.equals("currentTimeMillis")) {
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, clock, "now", "()J", false);
                        } else if (owner.equals("java/util/Date") && name.equals("<init>") && descriptor.equals("()V")) {
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, clock, "now", "()J", false);
                            super.visitMethodInsn(opcode, owner, name, "(J)V", false);
                        } else {
                            super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
                            if (owner.equals("java/util/Calendar") && name.equals("getInstance")) {
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, clock, "at", "(Ljava/util/Calendar;)Ljava/util/Calendar;", false);
                            }
                        }
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }
}
