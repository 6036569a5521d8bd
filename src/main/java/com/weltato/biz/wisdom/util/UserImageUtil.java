/*
 * Sends a face fusion request to the Tencent Cloud facefusion API and returns the response as a
 * JSON string. getUserFusionImage builds credentials from the two constants, an HTTP profile and a
 * signed client for ap-beijing, then transFormParam turns the form into JSON that the SDK parses
 * into its request model. A new client is built on every call, and nothing but the constants is
 * shared between calls.
 */
package com.weltato.biz.wisdom.util;

import com.alibaba.fastjson.JSON;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.common.profile.ClientProfile;
import com.tencentcloudapi.common.profile.HttpProfile;
import com.tencentcloudapi.facefusion.v20181201.FacefusionClient;
import com.tencentcloudapi.facefusion.v20181201.models.FaceFusionRequest;
import com.tencentcloudapi.facefusion.v20181201.models.FaceFusionResponse;
import com.weltato.biz.wisdom.user.param.UserFaceFusionParam;
import com.we.core.common.util.ExceptionUtil;

import java.util.HashMap;

/**
 * 用户图像工具类
 */
public class UserImageUtil {
    /**
     * Both constants are passed unchanged to the SDK Credential on every request.
     */
    public static final String SECRET_ID = "YOUR_SECRET_ID";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * 图片融合接口
     * @param param 具体参数
     * @return 图片返回字符串
     */
    public static String getUserFusionImage(UserFaceFusionParam param) {
        //返回参数
        String result = "";
        try{
            Credential cred = new Credential(SECRET_ID, SECRET_KEY);
            HttpProfile httpProfile = new HttpProfile();
            // The endpoint host and the client region must name the same region, ap-beijing here. The
            // settings facefusion.endpoint and facefusion.protocol (default https://) can point it at a stand-in.
            httpProfile.setEndpoint(System.getProperty("facefusion.endpoint", "facefusion.ap-beijing.tencentcloudapi.com"));
            httpProfile.setProtocol(System.getProperty("facefusion.protocol", HttpProfile.REQ_HTTPS));
            ClientProfile clientProfile = new ClientProfile();
            // Sets the signature scheme the SDK uses to sign each request.
            clientProfile.setSignMethod("TC3-HMAC-SHA256");
            clientProfile.setHttpProfile(httpProfile);
            FacefusionClient client = new FacefusionClient(cred, "ap-beijing", clientProfile);
            String params = transFormParam(param);
            FaceFusionRequest req = FaceFusionRequest.fromJsonString(params, FaceFusionRequest.class);

            // Blocks on the remote call; the response model is then serialized back to JSON
            // instead of being returned as an object.
            FaceFusionResponse resp = client.FaceFusion(req);
            result = FaceFusionResponse.toJsonString(resp);
        } catch (TencentCloudSDKException e) {
            // Only SDK exceptions are caught and rethrown through ExceptionUtil.bEx with the
            // exception text; other runtime exceptions pass through unchanged.
            throw ExceptionUtil.bEx(e.toString());

        }
        return result;
    }

    /**
     * 请求参数转换成json
     * @param param 请求参数
     * @return json
     */
    private static String transFormParam(UserFaceFusionParam param){
        // The map keys must match the API field names, because fromJsonString fills the request
        // model from them.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ProjectId", param.getProjectId());
        hashMap.put("ModelId", param.getModelId());
        hashMap.put("Image", param.getImage());
        hashMap.put("RspImgType", param.getRspImgType());
        return JSON.toJSONString(hashMap);
    }


}
