/*
 * Keeps the state of UserSessionViewModel.syncUserInfo between suspensions, with its locals held
 * in repo, response and baseResponse. k stores the resumed value and re-enters syncUserInfo with a
 * null first argument and this object, so progress comes from these fields rather than from
 * parameters.
 */
package app.flow;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.UserInfoM;
import kotlin.coroutines.Continuation;

public final class LoginUserContinuation extends f7.c_2 {
    public int label;
    public Object repo;
    public final UserSessionViewModel repository;
    public Object result;
    public UserInfoM response;
    public BaseResponse baseResponse;

    public LoginUserContinuation(UserSessionViewModel userSessionViewModel, Continuation continuation) {
        super(continuation);
        this.repository = userSessionViewModel;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        // flag the label so the suspend function resumes instead of starting over
        this.label |= 0x80000000;
        return this.repository.syncUserInfo(null, this);
    }
}
