/*
 * JSON conversions built on org.json. It parses the bundled raw location resource into ItemGroup
 * provinces holding StringPair cities, builds request bodies for marked points and pen settings,
 * and parses a single answer record. Failures are never thrown to the caller; they are printed and
 * turned into null, an empty string or a partly filled object.
 */
package com.garreria.kerkrteacher.media;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.MyApplication;
import com.garreria.kerkrteacher.model.Choice;
import com.garreria.kerkrteacher.model.ItemGroup;
import com.garreria.kerkrteacher.model.StringPair;
import com.garreria.kerkrteacher.model.TextFields;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {

    public static ArrayList<ItemGroup> loadLocations()
    {
        String jsonString=readLocationJson();

        // An unreadable or empty resource returns null without parsing; CommonUtils.getRegionName
        // checks for that null.
        if(!CommonUtils.isNullOrEmpty(jsonString))
        {
            try
            {
                JSONArray jsonArray=new JSONArray(jsonString);
                ArrayList<ItemGroup> result=new ArrayList<ItemGroup>();
                for (int m = 0; m < jsonArray.length(); m++) {
                    JSONObject provinceObject = jsonArray.getJSONObject(m);
                    ItemGroup group = new ItemGroup();
                    // The province id goes into name and the province name into description. For
                    // cities, the id is the second value and the name is the first; getRegionName
                    // matches on these same fields.
                    group.setName(provinceObject.getString("id"));

                    group.setDescription(provinceObject.getString("name"));
                    // getJSONArray throws if a province lacks a "city" key, which ends up
                    // discarding the whole list, not just that province.
                    JSONArray cityArray = provinceObject.getJSONArray("city");
                    ArrayList<StringPair> cities = new ArrayList<StringPair>();
                    for (int i = 0; i < cityArray.length(); i++) {
                        JSONObject cityObject = cityArray.getJSONObject(i);
                        StringPair city = new StringPair();
                        city.setSecond(cityObject.getString("id"));
                        city.setFirst(cityObject.getString("name"));
                        cities.add(city);
                    }
                    group.setItems(cities);
                    result.add(group);
                }
                return result;
            }
            catch(Exception ex)
            {
                // Any malformed entry lands here, so the method returns null instead of a partial
                // list.
                ex.printStackTrace();
            }
        }
        return null;
    }

    private static String readLocationJson() {
        String result = null;
        InputStream in=null;
        InputStreamReader sr=null;
        BufferedReader br=null;
        try {
            in = MyApplication.getAppContext().getResources().openRawResource(R.raw.location);
            sr=new InputStreamReader(in);
            br=new BufferedReader(sr);
            String line;
            StringBuffer sb = new StringBuffer();
            // Lines are joined without their line breaks. JSON treats those breaks as whitespace,
            // so parsing is unaffected unless a break falls inside a string value.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            // Each stream is closed behind its own null check, so a failure to open the resource
            // leaves the later streams null and skips them; an exception from any close is
            // discarded.
            try {
                if (in != null) {
                    in.close();
                }
                if(sr!=null)
                {
                    sr.close();
                }
                if(br!=null)
                {
                    br.close();
                }
            }
            catch (Exception ex)
            {
               ex.getMessage();
            }
        }
        return result;
    }

    public static String buildPointsJson(String teacherId, String subject,String photoId,ArrayList<Choice> points)
    {
        JSONObject data=new JSONObject();
        String result="";
        try
        {
            data.put("teacherId",teacherId);
            data.put("subjectType",subject);
            data.put("photoId",photoId);
            JSONArray jsonArray=new JSONArray();
            for(Choice point:points)
            {
                JSONObject pointResult=new JSONObject();
                // Ratios are sent as strings, while direction and result are integers. Direction
                // is 1 when the point is shown, and result is 1 only for a choice whose id is 1,
                // so a choice with id 1 that is not shown gives result 1, direction 0.
                pointResult.put("pointx",""+point.getRatioX());
                pointResult.put("pointy",""+point.getRatioY());
                pointResult.put("direction",point.isShown()?1:0);
                pointResult.put("result",(point.getId()==1)?1:0);
                pointResult.put("content",point.getLabel());
                jsonArray.put(pointResult);
            }
            data.put("pointsResult",jsonArray);
            result=data.toString();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Any failure, including a null points list, gives an empty string rather than partial
            // JSON.
            result="";
        }
        return result;
    }

    public static String buildPenJson(String penColor, String eraseColor,boolean isPen)
    {
        String result="";
        try
        {
            JSONObject data=new JSONObject();
            data.put("penColor",penColor);
            data.put("eraseColor",eraseColor);
            data.put("isPen",isPen);
            result=data.toString();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public static TextFields parseRecord(String json)
    {
        // The object is created before parsing, so a missing or malformed key leaves the remaining
        // fields unset, and callers never receive null.
        TextFields data=new TextFields();
        try
        {
            JSONObject jsonObject=new JSONObject(json);
            data.setRecordId(jsonObject.getString("recordId"));
            data.setUserName(jsonObject.getString("userName"));
            data.setHeadUrl(jsonObject.getString("headUrl"));
            data.setPhotoUrl(jsonObject.getString("photoUrl"));
            data.setUserId(jsonObject.getString("userId"));
            data.setAnswerTime(jsonObject.getString("answerTime"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return data;
    }
}
