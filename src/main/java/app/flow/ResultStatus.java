package app.flow;

/**
 * The state of a request's result, one enum under the names the files use (ResultStatus,
 * LoginStatus, EvaluationStatus). The order counts: LoginResultHandler2 dispatches on the ordinal
 * (1 = FAIL, 2 = SUCCESS).
 */
public enum ResultStatus {
    INIT, FAIL, SUCCESS
}
