/*
 * Retrofit suspend endpoints for evaluation tasks and surveys. Task options are fetched by
 * category and area and results posted back to the same task path. Surveys are fetched by id and
 * submitted. Each result arrives through the Continuation as a BaseResponse.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.EvaluationOption;
import com.talvedor.felix.bean.EvaluationResult;
import com.talvedor.felix.bean.SurveyResult;
import com.talvedor.felix.bean.SurveySchemaData;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EvaluationApi {
	/**
	 * GET and POST share the task path; Retrofit tells them apart by HTTP method.
	 */
	@GET("api/evaluation/task/")
	Object getEvaluationOptions(@Query("category") String category, @Query("area") String area, Continuation<? super BaseResponse<EvaluationOption[]>> continuation);

	@POST("api/evaluation/task/")
	Object submitEvaluationResult(@Body EvaluationResult evaluationResult, Continuation<? super BaseResponse<Object>> continuation);

	@POST("api/evaluation/survey/")
	Object submitSurvey(@Body SurveyResult surveyResult, Continuation<? super BaseResponse<Object>> continuation);

	/** The survey of the given id (its questions), where the answers are posted. */
	@GET("api/evaluation/survey/")
	Object getSurvey(@Query("id") String id, Continuation<? super BaseResponse<SurveySchemaData>> continuation);
}
