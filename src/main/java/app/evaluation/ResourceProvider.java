/*
 * Zero-argument producer that returns the ModelExtras from its dispatcher. invoke delegates to
 * provideExtras, and every case in both switches calls getExtras on the same dispatcher, so kind
 * has no effect on the result.
 */
package app.evaluation;

import app.dispatch.Dispatcher;
import app.extras.ModelExtras;
import app.function.Producer;
import app.lambda.FunctionBase;

public final class ResourceProvider extends FunctionBase implements Producer {
    public final int kind;
    public final Dispatcher source;

    public ResourceProvider(Dispatcher dispatcher, int i6) {
        super(0);
        this.kind = i6;
        this.source = dispatcher;
    }

    @Override
    public final Object invoke() {
        // kind only picks a case, and each case makes the same provideExtras call.
        switch (this.kind) {
            case 0:
                return provideExtras();
            case 1:
                return provideExtras();
            case 2:
                return provideExtras();
            default:
                return provideExtras();
        }
    }

    public final ModelExtras provideExtras() {
        int i6 = this.kind;
        Dispatcher dispatcher = this.source;
        switch (i6) {
            case 0:
                return dispatcher.getExtras();
            case 1:
                return dispatcher.getExtras();
            case 2:
                return dispatcher.getExtras();
            default:
                return dispatcher.getExtras();
        }
    }
}
