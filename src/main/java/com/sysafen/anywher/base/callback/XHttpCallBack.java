/*
 * Base for OkHttpUtils callbacks that turns a response body into T. The body stays a raw string
 * when the direct subclass gives no type argument or gives String. Otherwise Gson parses it into
 * the subclass's type argument, reading JSON nulls in String fields as empty strings. A body that
 * fails to parse is retried as ApiResponseBase<String> and handed to onSuccess directly; if that
 * also fails, onParser runs, which by default calls onFailure. Request errors from onError also
 * end in onFailure, and onResponse forwards only non-null results to onSuccess.
 */
package com.sysafen.anywher.base.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * Describe：okhttp使用
 */
public abstract class XHttpCallBack<T> extends Callback<T> {
      /**
       * 解析网络请求是返回的对象数据对对象
       */
   @SuppressWarnings("unchecked")
   public T parseNetworkResponse(Response response, int id) throws Exception {
      T s;
      // An OkHttp body can be read only once, so it is kept as a string for every branch below.
      String json = response.body().string();// 当前API是否是单一string类型返回
      // A subclass that extends XHttpCallBack with no type argument has a plain Class as its
      // generic superclass, so the body is returned unparsed.
      if (getClass().getGenericSuperclass() == XHttpCallBack.class) {
         s = (T) json;
         return s;
      }
      // Reads T from the direct subclass's declared type argument; for example,
      // XHttpCallBack<String> gets the body as is.
      if ((((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]) == String.class) {
         s = (T) json;
      } else {
         try {
            // For a subclass of XHttpCallBack<ApiResponseBase<String>>, type is
            // ApiResponseBase<String>, so Gson also fills the generic field.
            Type type = $Gson$Types.canonicalize((((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
            // A new Gson is built on each call. The factory makes String fields read JSON null as
            // an empty string, and serializeNulls affects only writing.
            Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>())
                    .serializeNulls()
                    .create();
            s = mGson.fromJson(json, type);
            return s;
         } catch (Exception e) {
            // 用来处理不规则接口的，遇到此类接口返回无法序列化的接口使用
              try {
                  // Fallback for bodies that do not fit T: the body is read as
                  // ApiResponseBase<String>, its result is copied into errMsg, and it is passed to
                  // onSuccess cast to T, so onSuccess can receive this type.
                  ApiResponseBase mse = new Gson().fromJson(json, new TypeToken<ApiResponseBase<String>>() {
                  }.getType());
                  mse.errMsg = mse.result;
                  onSuccess((T) mse, id);
              }catch (Exception e1){
                  e1.printStackTrace();
                  onParser(e,id);
              }
             // Returning null makes onResponse skip onSuccess, so the fallback result is not
             // delivered a second time.
             return null;
         }
      }
      return s;
   }

   @Override
   public void onResponse(T response, int id) {
      try {
         // A null result, as returned after a parse failure, is dropped. A NullPointerException
         // thrown inside onSuccess is printed and swallowed.
         if (response != null) {
            onSuccess(response, id);
         }
      } catch (NullPointerException e) {
         e.printStackTrace();
      }
   }
   public abstract void onSuccess(T response, int id);

   /**
    * 请求失败需要做的操作
    */
   public abstract void onFailure();

   /**
    * Gson处理数据异常时 如果需要此方法的可以重写 默认回调onFailure
    *
    * @param e  异常
    * @param id 接口标识
    */
   public void onParser(Exception e, int id) {
      LogUtil.e("XHttpCallBack","onParser  Exception");
      LogUtil.d("XHttpCallBack","e" + e);
      onFailure();
      e.printStackTrace();
   }

   /**
    * 处理返回的json，默认原样返回
    *
    * @param result
    * @return
    * @throws Exception
    */
   public String unBunding(String result) throws Exception {
      return result;
   }
  @Override
   public void onError(Call call, Exception e, int id) {
      // 服务器网络请求失败联网处理
      e.printStackTrace();
      // Request errors reach subclasses only as onFailure; the exception is printed, not passed
      // on.
      onFailure();
   }

   /**
    * Supplies StringNullAdapter for String and returns null for every other type, so Gson uses its
    * own adapters for those.
    */
   public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

      @SuppressWarnings({"unchecked", "rawtypes"})
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
         Class<T> rawType = (Class<T>) type.getRawType();
         if (rawType != String.class) {
            return null;
         }
         return (TypeAdapter<T>) new StringNullAdapter();
      }
   }

   /**
    * A JSON null becomes an empty string, so {"name":null} gives name as ""; a field absent from
    * the JSON never passes through this adapter.
    */
   public class StringNullAdapter extends TypeAdapter<String> {

      public String read(JsonReader reader) throws IOException {
         if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
         }
         return reader.nextString();
      }

      public void write(JsonWriter writer, String value) throws IOException {
         if (value == null) {
            writer.value("");
         } else {
            writer.value(value);
         }
      }

   }
}
