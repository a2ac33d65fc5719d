/*
 * Turns a Retrofit ResponseBody into a string and passes it to the subclass's OnSucceed, or passes
 * a code and message to OnFailed. When the call comes from ApiClient's Retrofit, both run on the
 * main thread. Bodies starting with LSEC are decoded before they are delivered.
 */
package IxdaLor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback implements Callback<ResponseBody> {

    public abstract void OnSucceed(String string);

    public abstract void OnFailed(int code, String errorMsg);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        String log = "=====response===>" + response.code();
        try {
            // Retrofit gives a null body for non-2xx responses, so this line throws for them and
            // the catch reports code -1. A non-empty body reaches OnSucceed even when the status
            // is an error.
            String jsonStr = response.body().string();

            if (StringUtils.isEmpty(jsonStr) && !response.isSuccessful()) {
                OnFailed(-1, "请求失败，请稍后再试code=-2");
            } else if (!StringUtils.isEmpty(jsonStr)) {
                //LSEC开头的响应体用第8、9位字符交替异或解码，末尾32位不参与
                if (jsonStr.startsWith("LSEC") && jsonStr.length() > 42) {
                    char key1 = jsonStr.charAt(8);
                    char key2 = jsonStr.charAt(9);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 10; i < jsonStr.length() - 32; i++) {
                        char codeKey = jsonStr.charAt(i);
                        if ((i - 10) % 2 == 0) {
                            sb.append((char) (codeKey ^ key1));
                        } else {
                            sb.append((char) (codeKey ^ key2));
                        }
                    }
                    jsonStr = sb.toString();
                    OnSucceed(jsonStr);
                } else {
                    OnSucceed(jsonStr);
                }
            } else {
                OnSucceed(jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OnFailed(-1, "请求失败，请稍后再试code=-1");

        }
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        OnFailed(-2, t.getMessage());

    }

}
