/*
 * Immutable value holding a LoginStatus, an untyped data payload, a message and an optional UUID,
 * compared field by field. The four-argument constructor fills in defaults according to a bit
 * mask, and the two shorter constructors pass fixed masks. The id takes part in equals and
 * hashCode, so two results built through the shorter constructors with the same status, data and
 * message are still unequal. Only results without an id compare by content alone.
 */
package app.evaluation;

import app.flow.LoginStatus;

import java.util.Objects;
import java.util.UUID;

public final class ViewModelResult
{
    /**
     * Callers cast this to the type they expect, for example EvaluationOption in the evaluation
     * listeners.
     */
    public final Object data;
    public final UUID id;
    public final String message;
    public final LoginStatus status;
    
    /**
     * Each set bit of {@code n} replaces the matching argument with its default;
     * bit 8 assigns a random id.
     */
    public ViewModelResult(LoginStatus status, Object data, String message, final int n) {
        // Example: mask 0xC keeps status and data, sets the message to "" and assigns a random id.
        // Mask 0 keeps all four arguments, including a null message, and leaves id null.
        if ((n & 0x1) != 0x0) {
            status = LoginStatus.INIT;
        }
        UUID randomUUID = null;
        if ((n & 0x2) != 0x0) {
            data = null;
        }
        if ((n & 0x4) != 0x0) {
            message = "";
        }
        if ((n & 0x8) != 0x0) {
            randomUUID = UUID.randomUUID();
        }
        this.status = status;
        this.data = data;
        this.message = message;
        this.id = randomUUID;
    }
    
    /** The Kotlin callers' defaults: an empty message and a random id. */
    public ViewModelResult(LoginStatus status, Object data) {
        // The null message passed here is replaced by "" because bit 4 is set.
        this(status, data, null, 0xC);
    }

    public ViewModelResult(LoginStatus status, Object data, String message) {
        // Mask 8 keeps the given message and only adds a random id.
        this(status, data, message, 0x8);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewModelResult)) {
            return false;
        }
        final ViewModelResult viewModelResult = (ViewModelResult)o;
        return this.status == viewModelResult.status && Objects.equals(this.data, viewModelResult.data) && Objects.equals(this.message, viewModelResult.message) && Objects.equals(this.id, viewModelResult.id);
    }
    
    @Override
    public final int hashCode() {
        // status must not be null here; a null data, message or id each adds 0.
        final int hashCode = this.status.hashCode() * 31;
        final Object data = this.data;
        final int withData = (hashCode + ((data == null) ? 0 : data.hashCode())) * 31;
        final String message = this.message;
        final int withMessage = (withData + ((message != null) ? message.hashCode() : 0)) * 31;
        // Fields are combined with a multiplier of 31 in the order status, data, message, id,
        // matching the fields that equals compares.
        return ((this.id == null) ? 0 : this.id.hashCode()) + withMessage;
    }
    
    @Override
    public final String toString() {
        final LoginStatus status = this.status;
        final Object data = this.data;
        final String message = this.message;
        final UUID id = this.id;
        final StringBuilder sb = new StringBuilder();
        sb.append("ViewModelResult(status=");
        sb.append(status);
        sb.append(", data=");
        sb.append(data);
        sb.append(", message=");
        sb.append(message);
        sb.append(", id=");
        sb.append(id);
        sb.append(")");
        return sb.toString();
    }
}
