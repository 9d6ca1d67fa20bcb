/*
 * Retrofit suspend endpoints that upload inertial blobs and stimulation parameters as request
 * bodies declared with gzip encoding headers.
 */
package app.net;

import com.talvedor.felix.bean.BaseResponse;
import com.talvedor.felix.bean.InsertInertialBlobRequest;
import com.talvedor.felix.bean.InsertStimulationParamRequestV2;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DataUploadApi {
	/**
	 * The leading slash makes Retrofit resolve these paths from the host root instead of appending
	 * them to the base URL's path.
	 */
	@POST("/api/data/generics/insert_json_inertial_blob/")
	@Headers({"Content-Type: application/json", "Content-Encoding: gzip", "Accept-Encoding: gzip"})
	Object insertInertialBlob(@Body InsertInertialBlobRequest insertInertialBlobRequest, Continuation<? super BaseResponse<Object>> continuation);

	/**
	 * Unlike the inertial upload, this one declares a custom content type and a DecryptedGzip
	 * header.
	 */
	@POST("/api/data/generics/v2/insert_json_orion_g1_stimulation_parameter/")
	@Headers({"Content-Type: application/gzip-encrypt-json", "Content-Encoding: gzip", "Accept-Encoding: gzip", "DecryptedGzip: true"})
	Object insertStimulationParams(@Body InsertStimulationParamRequestV2 insertStimulationParamRequestV2, Continuation<? super BaseResponse<Object>> continuation);
}
