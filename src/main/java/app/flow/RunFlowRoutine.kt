/*
 * Emits the chosen login method into the owner's loginWayState flow.
 */
package app.flow

class RunFlowRoutine(var owner: LoginViewModel, var action: LoginMethod) {
    suspend fun run() {
        this.owner.loginWayState.emit(this.action)
    }
}
