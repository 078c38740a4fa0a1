/*
 * Static client for a health-treatment web service. Each public method builds a relative query
 * path, prefixes it with URLApi.VISIT_SERVE_URL, fetches the reply through HttpUtils, and turns
 * the JSON reply into app entities; registration is the one call made with doPost, every other
 * call uses doGet. A null or empty reply always yields a null result. Otherwise most methods read
 * the top-level "data" array, hand it to one of the api.impl helper classes to build an entity
 * array, and wrap that array in JsonData. Four list calls also read the "bean" paging object
 * through getBean, and only after the data array produced at least one entity. The class keeps no
 * state, so its methods may be called in any order, and JSON and network errors are declared and
 * passed on to the caller.
 */
package com.calrenor.health.treatment.common.url;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.api.impl.AboutFunctions;
import com.calrenor.health.treatment.common.api.impl.AdultDiseaseFunctions;
import com.calrenor.health.treatment.common.api.impl.AdultPositionFunctions;
import com.calrenor.health.treatment.common.api.impl.ChildrenDiseaseFunctions;
import com.calrenor.health.treatment.common.api.impl.ChildrenPositionFunctions;
import com.calrenor.health.treatment.common.api.impl.DiseaseFunctions;
import com.calrenor.health.treatment.common.api.impl.FavoritesFunctions;
import com.calrenor.health.treatment.common.api.impl.HandFootEarFunctions;
import com.calrenor.health.treatment.common.api.impl.KeepLeftFunctions;
import com.calrenor.health.treatment.common.api.impl.StudyMethodFunctions;
import com.calrenor.health.treatment.common.api.impl.SuggestionFunctions;
import com.calrenor.health.treatment.common.entity.About;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.JsonData;
import com.calrenor.health.treatment.common.entity.Office;
import com.calrenor.health.treatment.common.entity.StudyMethod;
import com.calrenor.health.treatment.common.entity.Suggestion;
import com.calrenor.health.treatment.common.http.HttpUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and they share nothing except the base URL and the VisitUrl path
 * constants. Each method's query keys must match what its endpoint expects, so a renamed key
 * changes the request without any compile error.
 */
public class ApiImpl {
    /**
     * Copies the paging block of a reply into a Bean, or returns null when given null. Every key
     * is read with a strict org.json getter, so a missing key or a non-numeric count throws
     * JSONException rather than falling back to a default. For example,
     * {"curPage":2,"maxPageNumber":5,...} yields a Bean whose curpage is 2. The "parameters"
     * object is stored as a raw JSONObject and not parsed here.
     */
    private static Bean getBean(JSONObject bean) throws JSONException {
        if (bean == null) {
            return null;
        }
        Bean b = new Bean();
        b.setCurpage(bean.getInt("curPage"));
        b.setMaxPageNumber(bean.getInt("maxPageNumber"));
        b.setNextPageNumber(bean.getInt("nextPageNumber"));
        b.setPageRecord(bean.getInt("pageRecord"));
        b.setPaginate(bean.getBoolean("paginate"));
        b.setParametets(bean.getJSONObject("parameters"));
        b.setPreviousPageNumber(bean.getInt("previousPageNumber"));
        b.setStartRecordIndex(bean.getInt("startRecordIndex"));
        b.setTotalRecord(bean.getInt("totalRecord"));
        b.setUrl(bean.getString("url"));
        return b;
    }

    /**
     * 
     * @param type
     *            手机类型
     * @param page
     *            页码数
     * @param pageRecord
     *            每页数量
     * @param userId
     *            用户id
     * @return JsonData<Disease>
     * @throws JSONException
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     */
    public static JsonData<Disease> getHomeData(int type, int page,
            int pageRecord, String userId, int is_traditional)
            throws JSONException, ClientProtocolException, URISyntaxException,
            IOException {
        // Builds the query in a fixed key order. For example, type 0, page 1, pageRecord 10,
        // is_traditional 0 and userId "u" give
        // "...getHomePage.do?phonetype=0&page=1&pageRecord=10&is_traditional=0&user_id=u". userId
        // is appended without URL encoding, so it must already be valid in a query string.
        String param = "HealthTreatment/api/more/tblrecommend!getHomePage.do?phonetype=" + type
                + "&page=" + page
                + "&pageRecord=" + pageRecord
                + "&is_traditional=" + is_traditional
                + "&user_id=" + userId;
        // The URL is formed by plain concatenation. The relative path has no leading slash, so the
        // base URL has to end with the separator.
        String url = URLApi.VISIT_SERVE_URL + param;
        // 获得返回的值
        String json = HttpUtils.doGet(url);
        JsonData<Disease> jsonData = null;
        // TextUtils.isEmpty is true for both null and "", so a missing reply and an empty body
        // both give the caller null instead of a JsonData.
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Disease>();
            // A body that is not a JSON object makes this constructor throw JSONException, which
            // leaves the method. The same happens below if "data" is absent or is not an array.
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成disease
            Disease[] d = DiseaseFunctions.getDisease(data);
            jsonData.setT(d);
            // On an empty result the method returns before "bean" is read. The JsonData then holds
            // the array but no paging info, and a reply with no "bean" key is still accepted.
            if (d == null || d.length == 0) {
                return jsonData;
            }
            // 封装bean
            JSONObject bean = baseInfo.getJSONObject("bean");
            // When at least one entity was parsed, "bean" must be present, because getJSONObject
            // throws if the key is missing.
            jsonData.setBean(getBean(bean));
            return jsonData;

        }
    }

    /**
     * 获得成人扎针位置
     * 
     * @param is_traditional
     *            是否繁体简体
     * @return JsonData<Office>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Office> getAdultPoint(int is_traditional)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        // Unlike the detail calls, this list call sends no phonetype. Only the language flag goes
        // to the server.
        String param = "HealthTreatment/api/point/tblAdultPoint!getAdultPointList2.do?is_traditional="
                + is_traditional;
        JsonData<Office> jsonData = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Office>();
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成Office
            Office[] d = AdultPositionFunctions.getAdultPosition(data);
            // Only the entity array is set. Status, message and paging are not read for this list,
            // so those fields keep whatever JsonData defaults to.
            jsonData.setT(d);
            return jsonData;

        }
    }

    /**
     * 获得成人扎针的详细信息
     * 
     * @param type
     *            手机类型
     * @param is_traditional
     *            是否繁体简体
     * @param id
     *            id
     * @return Disease
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static Disease getAdultPointDetail(int type, int is_traditional,
            String id) throws ClientProtocolException, URISyntaxException,
            IOException, JSONException {
        // The detail request carries the device type, the language flag and the raw id. The id is
        // not URL encoded, so it must contain no characters that are special in a query string.
        String param = "HealthTreatment/api/point/tblAdultPoint!getAdultPoint.do?phonetype="
                + type + "&is_traditional=" + is_traditional + "&id=" + id;
        Disease d = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return d;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // The whole reply object goes to the helper, not its "data" array, so the helper
            // decides which fields to read. Its result is returned as is, and that includes a null
            // from the helper.
            d = AdultPositionFunctions.getAdultPositionDetail(baseInfo);
            return d;
        }
    }

    /**
     * 获取儿童扎针信息
     * 
     * @param is_traditional
     *            是否繁体简体
     * @return JsonData<Office>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Office> getChildrenPoint(int is_traditional)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        // Same shape as getAdultPoint, but it calls the children endpoint and the
        // ChildrenPositionFunctions converter.
        String param = "HealthTreatment/api/point/tblChildrenPoint!getChildrenPointList2.do?is_traditional="
                + is_traditional;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        JsonData<Office> jsonData = null;
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Office>();
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成Office
            Office[] d = ChildrenPositionFunctions.getChildrenPosition(data);
            // As with the adult list, only the array is stored. No status, message or bean is
            // copied.
            jsonData.setT(d);
            return jsonData;

        }
    }

    /**
     * 获取儿童扎针详细信息
     * 
     * @param type
     *            手机类型
     * @param is_traditional
     *            是否繁体简体
     * @param id
     *            扎针id
     * @return Disease
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static Disease getChildrenPointDetail(int type, int is_traditional,
            String id) throws ClientProtocolException, URISyntaxException,
            IOException, JSONException {
        // Children point detail follows the adult detail call: phonetype, is_traditional and the
        // unencoded id, in that order.
        String param = "HealthTreatment/api/point/tblChildrenPoint!getChildrenPoint.do?phonetype="
                + type + "&is_traditional=" + is_traditional + "&id=" + id;
        String url = URLApi.VISIT_SERVE_URL + param;
        // 获得json
        String json = HttpUtils.doGet(url);
        Disease d = null;
        if (TextUtils.isEmpty(json)) {
            return d;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            d = ChildrenPositionFunctions
                    .getChildrenPositionDetails(baseInfo);
            return d;
        }
    }

    /**
     * 获取成人所有疾病
     * 
     * @param is_traditional
     *            是否繁体简体
     * @return JsonData<Office>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Office> getAdultDisease(int is_traditional)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        // Adult disease list. Only the language flag is sent, as with the point lists.
        String param = "HealthTreatment/api/disease/tblAdultDisease!getAdultDiseaseList2.do?is_traditional="
                + is_traditional;
        JsonData<Office> jsonData = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Office>();
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成Office
            Office[] d = AdultDiseaseFunctions.getAdutDisease(data);
            jsonData.setT(d);
            return jsonData;

        }
    }

    /**
     * 获取成人疾病详情
     * 
     * @param type
     *            手机类型
     * @param is_traditional
     *            是否繁体简体
     * @param id
     *            id
     * @return Disease
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static Disease getAdultDiseaseDetail(int type, int is_traditional,
            String id) throws ClientProtocolException, URISyntaxException,
            IOException, JSONException {
        // Adult disease detail uses the same three query keys as the point detail calls.
        String param = "HealthTreatment/api/disease/tblAdultDisease!getAdultDisease.do?phonetype="
                + type + "&is_traditional=" + is_traditional + "&id=" + id;
        Disease d = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return d;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // This endpoint's whole reply is converted with AdultDiseaseFunctions.getDiseasees.
            d = AdultDiseaseFunctions.getDiseasees(baseInfo);
            return d;
        }
    }

    /**
     * 获取手足耳疾病列表
     * 
     * @param is_traditional
     *            是否繁体简体
     * @return JsonData<Office>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Office> getHandFootEarDisease(int is_traditional)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        // phonetype is fixed at 0 in the path, whatever device the app runs on. This method takes
        // no type argument.
        String param = "HealthTreatment/api/point/reflectingRegion!getReflectingRegionList.do?is_traditional="
                + is_traditional + "&phonetype=0";
        JsonData<Office> jsonData = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Office>();
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成Office
            Office[] d = HandFootEarFunctions.getOffices(data);
            jsonData.setT(d);
            return jsonData;

        }
    }

    /**
     * 获取手足耳详细信息
     * 
     * @param type
     *            手机类型
     * @param is_traditional
     *            是否繁体简体
     * @param id
     *            id
     * @return Disease
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static Disease getHandFootEarDetail(int type, int is_traditional,
            String id) throws ClientProtocolException, URISyntaxException,
            IOException, JSONException {
        // Detail for a single reflecting region. It takes the same three parameters as the other
        // detail calls.
        String param = "HealthTreatment/api/point/reflectingRegion!getReflectingRegion.do?phonetype="
                + type + "&is_traditional=" + is_traditional + "&id=" + id;
        Disease d = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return d;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // The reply is converted with AdultDiseaseFunctions.getDisease, not with a
            // HandFootEarFunctions helper. A change to that adult helper therefore also changes
            // what this call returns.
            d = AdultDiseaseFunctions.getDisease(baseInfo);
            return d;
        }
    }

    /**
     * 获取儿童疾病列表
     * 
     * @param is_traditional
     *            是否繁体简体
     * @param type
     *            手机类型
     * @return JsonData<Disease>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Disease> getChildrenDisease(int is_traditional,
            int type) throws ClientProtocolException, URISyntaxException,
            IOException, JSONException {
        // The arguments come in the order is_traditional then type, the reverse of the detail
        // methods. type is sent under the phonetype key, so swapping the two ints at a call site
        // still compiles but sends the wrong values.
        String param = "HealthTreatment/api/disease/tblChildrenDisease!getChildrenDiseaseList2.do?is_traditional="
                + is_traditional + "&phonetype=" + type;
        JsonData<Disease> jsonData = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Disease>();
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成disease
            Disease[] d = ChildrenDiseaseFunctions.getChildrenDisease(data);
            jsonData.setT(d);
            return jsonData;

        }
    }

    /**
     * 获取儿童疾病详细信息
     * 
     * @param type
     *            手机类型
     * @param is_traditional
     *            是否繁体简体
     * @param id
     *            id
     * @return Disease
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static Disease getChildrenDiseaseDetail(int type,
            int is_traditional, String id) throws ClientProtocolException,
            URISyntaxException, IOException, JSONException {
        String param = "HealthTreatment/api/disease/tblChildrenDisease!getChildrenDisease.do?phonetype="
                + type + "&is_traditional=" + is_traditional + "&id=" + id;
        Disease d = null;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        if (TextUtils.isEmpty(json)) {
            return d;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            d = ChildrenDiseaseFunctions.getDiseaseDetail(baseInfo);
            return d;
        }
    }

    /**
     * 获取养生意见
     * 
     * @param type
     *            类型
     * @param is_traditional
     *            是否繁体简体
     * @param phonetype
     *            手机类型
     * @return JsonData<Disease>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Disease> getKeepLife(int type, int is_traditional,
            int phonetype) throws ClientProtocolException, URISyntaxException,
            IOException, JSONException {
        // Two integer filters go out separately: type under the "type" key and phonetype under
        // "phonetype", together with the language flag.
        String param = "HealthTreatment/api/care/tblkeepLife!getkeepFitLifeList2.do?is_traditional="
                + is_traditional + "&type=" + type + "&phonetype=" + phonetype;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        JsonData<Disease> jsonData = null;
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Disease>();
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成disease
            Disease[] d = KeepLeftFunctions.getKeepLeft(data);
            jsonData.setT(d);
            return jsonData;

        }
    }

    /**
     * 获取养生意见详情
     * 
     * @param type
     *            手机类型
     * @param is_traditional
     *            是否繁体简体
     * @param id
     *            id
     * @return Disease
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static Disease getKeepLifeDetail(int type, int is_traditional,
            String id) throws ClientProtocolException, URISyntaxException,
            IOException, JSONException {
        // Keep-life detail uses the same phonetype, is_traditional and id keys as the other detail
        // calls.
        String param = "HealthTreatment/api/care/tblkeepLife!getkeepFitLife.do?phonetype="
                + type + "&is_traditional=" + is_traditional + "&id=" + id;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        Disease d = null;
        if (TextUtils.isEmpty(json)) {
            return d;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // 封装数据
            d = KeepLeftFunctions.getKeepLeftDetail(baseInfo);
        }
        // Both branches meet at this single return. It gives null for an empty reply and otherwise
        // whatever getKeepLeftDetail produced.
        return d;
    }

    /**
     * 获取关于我们
     * 
     * @param is_traditional
     *            是否繁体简体
     * @return JsonData<About>
     * @throws JSONException
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     */
    public static JsonData<About> getAbout(int is_traditional)
            throws JSONException, ClientProtocolException, URISyntaxException,
            IOException {
        // The language flag is appended straight after VisitUrl.VISIT_ABOUT_URL, so that constant
        // must end with the query key and "=" already in place.
        String param = VisitUrl.VISIT_ABOUT_URL + is_traditional;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        JsonData<About> jsonData = null;
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            // Any JSONException raised while parsing is caught, printed, and thrown again below.
            // Network exceptions from doGet happen earlier and are not affected.
            try {
                jsonData = new JsonData<About>();
                JSONObject baseInfo = new JSONObject(json);
                // Status and message are read before the data. A reply missing either key fails at
                // this point, even if "data" is present.
                jsonData.setStatus(baseInfo.getString("status"));
                jsonData.setMessage(baseInfo.getString("message"));
                // 封装数据
                JSONArray data = baseInfo.getJSONArray("data");
                // 将JSONArray转换成About
                About[] a = AboutFunctions.getAbout(data);
                jsonData.setT(a);
                // As in getHomeData, the bean is read only when at least one About entry was
                // parsed.
                if (a == null || a.length == 0) {
                    return jsonData;
                }
                // 封装bean
                JSONObject bean = baseInfo.getJSONObject("bean");
                jsonData.setBean(getBean(bean));
                return jsonData;
            } catch (JSONException exception) {
                exception.printStackTrace();
                // The new exception carries only the localized message text. The original stack
                // trace appears only in the printed output, not in what the caller receives.
                throw new JSONException(exception.getLocalizedMessage());
            }

        }
    }

    /**
     * 忘记密码
     * 
     * @param email
     *            邮箱地址
     * @return String 0 失败 1 成功 null 无返回值
     * @throws JSONException
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     */
    public static String getForgetPassword(String email) throws JSONException,
            ClientProtocolException, URISyntaxException, IOException {
        String encodedEmail = email == null ? null : URLEncoder.encode(email, "utf-8");
        // VISIT_FORGET_PASSWORD must end with the email key, because the encoded address is
        // appended straight after it.
        String param = VisitUrl.VISIT_FORGET_PASSWORD + encodedEmail;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        String status = null;
        if (TextUtils.isEmpty(json)) {
            return status;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // getString throws when "status" is absent, so a reply with no status never gets to
            // the comparisons below.
            status = baseInfo.getString("status");
            // 成功
            if (status.equals("1")) {
                return "1";
            } else if (status.equals("0")) {
                return "0";
            }
        }
        return null;
    }

    /**
     * 注册
     * 
     * @param user
     *            用户名
     * @param password
     *            密码
     * @param email
     *            邮箱
     * @return ArrayList<String>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static ArrayList<String> getRegister(String user, String password,
            String email, int is_traditional, String tag)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        // The user name is encoded with no null guard, so user must be non-null. Email is guarded
        // the same way as in getForgetPassword.
        String userName = URLEncoder.encode(user, "utf-8");
        String encodedEmail = email == null ? null : URLEncoder.encode(email, "utf-8");
        // Name and email are encoded, while is_traditional and the channel tag are appended raw.
        // tag must therefore already be safe in a query string.
        String param = VisitUrl.VISIT_REGISTER_URL + userName
                + "&email=" + encodedEmail + "&is_traditional="
                + is_traditional + "&channel=" + tag;
        String url = URLApi.VISIT_SERVE_URL + param;
        // The password goes in the POST body, so it stays out of the logged URL.
        HashMap<String, String> body = new HashMap<String, String>();
        // The map holds only the password. Every other registration field is in the query string
        // built above.
        body.put("password", password);
        String json = HttpUtils.doPost(url, body);
        ArrayList<String> list = null;
        if (TextUtils.isEmpty(json)) {
            return list;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // The list layout is status at index 0 and message at index 1, followed by one id per
            // "data" entry. For example, a reply with two entries gives [status, message, id0,
            // id1], so callers index from 2 for ids.
            list = new ArrayList<String>();
            // status
            list.add(baseInfo.getString("status"));
            // message
            list.add(baseInfo.getString("message"));
            // 返回的id
            JSONArray data = baseInfo.getJSONArray("data");
            // A missing "data" array, or an entry without an "id" key, throws JSONException after
            // status and message were already read. When that happens the caller receives no list
            // at all.
            String id[] = new String[data.length()];
            for (int i = 0; i < id.length; i++) {
                id[i] = data.getJSONObject(i).getString("id");
                list.add(id[i]);
            }
        }
        return list;
    }

    /**
     * 提交意见反馈
     * 
     * @param type
     *            意见类型
     * @param suggest
     *            意见
     * @param is_traditional
     *            是否繁体简体
     * @return ArrayList<String>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static ArrayList<String> sendSuggestion(String type,
            String suggest, int is_traditional, String deviceId)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        // The suggestion text is encoded and must be non-null. type and deviceId go into the query
        // unencoded.
        String sgs = URLEncoder.encode(suggest, "utf-8");
        String param = "HealthTreatment/api/more/tblopinion!add.do?type="
                + type + "&content=" + sgs + "&is_traditional="
                + is_traditional + "&deviceId=" + deviceId;
        String url = URLApi.VISIT_SERVE_URL + param;

        String json = HttpUtils.doGet(url);
        ArrayList<String> list = null;
        if (TextUtils.isEmpty(json)) {
            return list;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // Only status and message are returned, at indexes 0 and 1. Any "data" in the reply is
            // ignored.
            list = new ArrayList<String>();
            // status
            list.add(baseInfo.getString("status"));
            // message
            list.add(baseInfo.getString("message"));
        }

        return list;
    }

    /**
     * 获取反馈记录
     * 
     * @param deviceId
     *            设备号
     * @return JsonData<Suggestion>
     * @throws JSONException
     * @throws SocketTimeoutException
     * @throws ConnectTimeoutException
     * @throws IOException
     */
    public static JsonData<Suggestion> getBackSuggestion(String deviceId)
            throws JSONException, SocketTimeoutException,
            ConnectTimeoutException, IOException {
        // The feedback history is looked up by device id alone, appended without encoding.
        String param = "HealthTreatment/api/more/tblopinion!getFeedbackList.do?deviceId="
                + deviceId;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        JsonData<Suggestion> jsonData = null;
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // Unlike most list calls, this one records status and message before reading the data
            // array.
            jsonData = new JsonData<Suggestion>();
            // status
            jsonData.setStatus(baseInfo.getString("status"));
            // message
            jsonData.setMessage(baseInfo.getString("message"));
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成Suggestion
            Suggestion[] s = SuggestionFunctions.buildSuggestion(data);
            jsonData.setT(s);
            // The bean is read only when SuggestionFunctions.buildSuggestion returned a non-empty
            // array. An empty history therefore returns no paging info.
            if (s == null || s.length == 0) {
                return jsonData;
            }
            // 封装bean
            JSONObject bean = baseInfo.getJSONObject("bean");
            jsonData.setBean(getBean(bean));
            return jsonData;
        }
    }

    /**
     * 获取具体操作
     * 
     * @param id
     *            id
     * @param is_traditional
     *            是否繁体简体
     * @param type
     *            类型
     * @return ArrayList<String []>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static ArrayList<String[]> getOperateStep(String id,
            int is_traditional, int type) throws ClientProtocolException,
            URISyntaxException, IOException, JSONException {
        // The type code selects the endpoint: 1 is adult, 2 is child and 5 is keep-life. Each
        // branch adds the raw id and the language flag after its VisitUrl constant.
        String url = null;
        if (type == 1) {
            url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_ADULT_OPERATE_URL
                    + id + "&is_traditional=" + is_traditional;
        } else if (type == 2) {
            url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_CHILD_OPERATE_URL
                    + id + "&is_traditional=" + is_traditional;
        } else if (type == 5) {
            url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_KEEP_LIFT_OPERATE_URL
                    + id + "&is_traditional=" + is_traditional;
        }
        // 其他类型不发请求
        String json = url == null ? null : HttpUtils.doGet(url);
        ArrayList<String[]> strings = null;
        if (TextUtils.isEmpty(json)) {
            return strings;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // The list is created before "data" is checked, but it is discarded when the method
            // returns null below.
            strings = new ArrayList<String[]>();
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            if (data == null) {
                return null;
            }
            int lenth = data.length();
            if (lenth == 0) {
                // An empty "data" array returns null, not an empty list. Null therefore means both
                // "no reply" and "no steps".
                return null;
            }
            for (int i = 0; i < lenth; i++) {
                // Each step becomes a two-element array: index 0 is the "operateStep" text and
                // index 1 is "operateStepImage". Either key missing from an entry throws
                // JSONException.
                String s[] = new String[2];
                JSONObject object = data.getJSONObject(i);
                s[0] = object.getString("operateStep");
                s[1] = object.getString("operateStepImage");
                strings.add(s);
            }
        }
        return strings;
    }

    /**
     * 获取扎针位置
     * 
     * @param id
     *            id
     * @param is_traditional
     *            是否繁体简体
     * @param type
     *            类型 1为成人
     * @return ArrayList<String []>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static ArrayList<String[]> getPointLocation(String id,
            int is_traditional, int type) throws ClientProtocolException,
            URISyntaxException, IOException, JSONException {
        // Same type dispatch as getOperateStep (1 adult, 2 child, 5 keep-life) but with the
        // location constants. Other codes skip the request and return null.
        String url = null;
        if (type == 1) {
            url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_ADULT_LOCATION_URL
                    + id + "&is_traditional=" + is_traditional;
        } else if (type == 2) {
            url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_CHILD_LOCATION_URL
                    + id + "&is_traditional=" + is_traditional;
        } else if (type == 5) {
            url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_KEEP_LIFT_LOCATION_URL
                    + id + "&is_traditional=" + is_traditional;
        }
        // 其他类型不发请求
        String json = url == null ? null : HttpUtils.doGet(url);
        ArrayList<String[]> strings = null;
        if (TextUtils.isEmpty(json)) {
            return strings;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            strings = new ArrayList<String[]>();
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            if (data == null) {
                return null;
            }
            int length = data.length();
            if (length == 0) {
                // As in getOperateStep, an empty array returns null instead of an empty list.
                return null;
            }
            for (int i = 0; i < length; i++) {
                JSONObject object = data.getJSONObject(i);
                // Each entry becomes [pointName, pointImage], kept in the order of the reply.
                String s[] = { object.getString("pointName"),
                        object.getString("pointImage") };
                strings.add(s);
            }
        }
        return strings;
    }

    /**
     * 添加收藏
     * 
     * @param userId
     *            用户id
     * @param healthId
     *            收藏id
     * @param type
     *            类型
     * @param is_traditional
     *            是否繁体简体
     * @return String
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static String getAddFavorites(String userId, String healthId,
            int type, int is_traditional) throws ClientProtocolException,
            URISyntaxException, IOException, JSONException {
        // The favorite is identified by user, item id and numeric type, all appended without
        // encoding.
        String param = "HealthTreatment/api/more/tblcollection!add.do?user_id="
                + userId
                + "&health_id="
                + healthId
                + "&type="
                + type
                + "&is_traditional=" + is_traditional;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        String status = null;
        if (TextUtils.isEmpty(json)) {
            return status;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // Only the server message is returned. The status value is not read, so a failure is
            // visible to the caller only through the message text.
            return baseInfo.getString("message");
        }
    }

    /**
     * 获得收藏
     * 
     * @param userId
     *            用户id
     * @param page
     *            页码
     * @param pageRecord
     *            每页记录数
     * @param phoneType
     *            手机类型
     * @param is_traditional
     *            是否繁体简体
     * @return JsonData<Disease>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Disease> getFindFavorites(String userId, int page,
            int pageRecord, int phoneType, int is_traditional)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        // Favorites are fetched one page at a time. page and pageRecord choose the slice, and
        // phonetype and is_traditional are sent along.
        String param = "HealthTreatment/api/more/tblcollection!getList.do?user_id="
                + userId
                + "&page="
                + page
                + "&pageRecord="
                + pageRecord
                + "&phonetype="
                + phoneType
                + "&is_traditional=" + is_traditional;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        JsonData<Disease> jsonData = null;
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Disease>();
            JSONObject baseInfo = new JSONObject(json);
            jsonData.setStatus(baseInfo.getString("status"));
            jsonData.setMessage(baseInfo.getString("message"));
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成disease
            Disease[] d = FavoritesFunctions.getFavorites(data);
            jsonData.setT(d);
            // The bean is read only for a non-empty page of favorites, so an empty page carries
            // status and message but no paging info.
            if (d == null || d.length == 0) {
                return jsonData;
            }
            // 封装bean
            JSONObject bean = baseInfo.getJSONObject("bean");
            jsonData.setBean(getBean(bean));
            return jsonData;
        }
    }

    /**
     * 删除收藏
     * 
     * @param userId
     *            用户id
     * @param healthId
     *            要删除的id
     * @param type
     *            类型
     * @param is_traditional
     *            是否繁体简体
     * @return ArrayList<String>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static ArrayList<String> getDeleteFav(String userId, String healthId,
            int type, int is_traditional) throws ClientProtocolException,
            URISyntaxException, IOException, JSONException {
        String param = "HealthTreatment/api/more/tblcollection!delete.do?user_id="
                + userId
                + "&health_id="
                + healthId
                + "&type="
                + type
                + "&is_traditional=" + is_traditional;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        ArrayList<String> list = null;
        if (TextUtils.isEmpty(json)) {
            return list;
        } else {
            list = new ArrayList<String>();
            JSONObject baseInfo = new JSONObject(json);
            list.add(baseInfo.getString("status"));
            list.add(baseInfo.getString("message"));
        }
        return list;
    }

    /**
     * 搜索功能
     * 
     * @param content
     *            搜索内容
     * @param is_traditional
     *            是否繁体简体
     * @param phoneType
     *            手机类型
     * @return JsonData<Disease>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<Disease> getSearch(String content,
            int is_traditional, int phoneType) throws ClientProtocolException,
            URISyntaxException, IOException, JSONException {
        // The search text is URL-encoded as UTF-8 and must be non-null, because URLEncoder.encode
        // is called with no guard.
        String xxx = URLEncoder.encode(content, "utf-8");
        String param = "HealthTreatment/api/more/tblrecommend!getHealthInfo.do?name="
                + xxx
                + "&is_traditional="
                + is_traditional
                + "&phonetype="
                + phoneType;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        JsonData<Disease> jsonData = null;
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            jsonData = new JsonData<Disease>();
            JSONObject baseInfo = new JSONObject(json);
            jsonData.setStatus(baseInfo.getString("status"));
            jsonData.setMessage(baseInfo.getString("message"));
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成disease
            Disease[] d = FavoritesFunctions.getFavorites(data);
            jsonData.setT(d);
            return jsonData;
        }
    }

    /**
     * 获取老师信息
     * 
     * @param is_traditional
     *            是否繁体简体
     * @return ArrayList<String[]>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static ArrayList<String[]> getTeacherInfo(int is_traditional)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        String param = "HealthTreatment/api/more/tblresume!get.do?is_traditional="
                + is_traditional;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        ArrayList<String[]> strings = null;
        if (TextUtils.isEmpty(json)) {
            return strings;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // As in the other array readers, an empty "data" array returns null instead of the
            // list created here.
            strings = new ArrayList<String[]>();
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            if (data == null) {
                return null;
            }
            int lenth = data.length();
            if (lenth == 0) {
                return null;
            }
            for (int i = 0; i < lenth; i++) {
                // Each teacher becomes a four-element array: [0] name, [1] resumeJob, [2]
                // resumeDescribe and [3] imageName. Callers read the fields by these indexes.
                String s[] = new String[4];
                JSONObject object = data.getJSONObject(i);
                s[0] = object.getString("name");
                s[1] = object.getString("resumeJob");
                s[2] = object.getString("resumeDescribe");
                s[3] = object.getString("imageName");
                strings.add(s);
            }
        }
        return strings;
    }

    /**
     * 获取学习方式
     * 
     * @param is_traditional
     *            是否繁体简体
     * @return JsonData<StudyMethod>
     * @throws ClientProtocolException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public static JsonData<StudyMethod> getStudyMethod(int is_traditional)
            throws ClientProtocolException, URISyntaxException, IOException,
            JSONException {
        String param = "HealthTreatment/api/more/tblskill!get.do?is_traditional="
                + is_traditional;
        String url = URLApi.VISIT_SERVE_URL + param;
        String json = HttpUtils.doGet(url);
        JsonData<StudyMethod> jsonData = null;
        if (TextUtils.isEmpty(json)) {
            return jsonData;
        } else {
            JSONObject baseInfo = new JSONObject(json);
            // Study methods are wrapped without status, message or paging. Only the converted
            // array is set.
            jsonData = new JsonData<StudyMethod>();
            // 封装数据
            JSONArray data = baseInfo.getJSONArray("data");
            // 将JSONArray转换成StudyMethod
            StudyMethod[] s = StudyMethodFunctions.getStudyMethod(data);
            jsonData.setT(s);
            return jsonData;
        }
    }
}
