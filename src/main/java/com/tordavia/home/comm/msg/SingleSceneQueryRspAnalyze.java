/*
 * Classifies one scene entry string by the token before its first "(" and fills public fields for
 * the matching device kind. Most branches call sceneParameterAnalyze to pull tagged values such as
 * "<Floor>==2,". Several branches also decode the first [...] group. The 0XFF20 branch looks up
 * the address and control name through the DAOs. A NumberFormatException is logged, and fields set
 * before it keep their values.
 */
package com.tordavia.home.comm.msg;

import android.util.Log;

import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.DevicePortControlInfoTableDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DevicePortControlInfoTable;
import com.tordavia.home.db.model.GroupInfo;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SingleSceneQueryRspAnalyze implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * INSTRUCTIONS_EQUIPMENT and DELAY_MARKER share the value 3.
     */
    public static final int INSTRUCTIONS_EQUIPMENT = 3;

    public static final int  SWTICH_CLOSE=0;
    public static final int  SWTICH_OPEN=1;
    public static final int  SWTICH_OTHER=2;

    public static final int DELAY_MARKER=3;//延时标记
    public static final int HEAD_MARK=4;//扩展标记





    public static final int  ZIGBEE_SWITCHING_EQUIPMENT=0;//zigbee开关类型
    public static final int ZIGBEE_DIMMING_EQUIPMENT = 1;
    public static final int RGB_DIMMING_EQUIPMENT = 2;

    public static final int ANALYZETYEPE_OTHER = 4;
    public static final int UPNP_EQUIPMENT=5;

    public static final int ZIGBEE_GROUP_EQUIPMENT=6;//组设备模式

    public static final int ZIGBEE_SWITCHINGANDDIMMING_EQUIPMENT=7;//开关 多路 调光

    public String deviceFloor=null;
    public String deviceLocation=null;
    public String deviceAddress=null;
    public int deviceRole=-1;
    public int devicePort=0;
    public int deviceCtrlPort=0;
    public String deviceCtrlName="";
    public String associateAudio="";
    public int grouprole=-1;//组播角色
    public int groupid=0;//组ID

    public int IDCode;
    public int RGBVaule;
    public int DimmingParameters;
    /**
     * These defaults remain when no branch changes them, for example when an expected bracket
     * group is absent.
     */
    public int AnalyzeTyepe = ANALYZETYEPE_OTHER;
    public int SwitchType = SWTICH_OTHER;
    public String othertypeinfor = null;
    public Device m_device = null;
    public int deviceId;
    public int bulbrgbvalue ;
    public int bulbrgbbrightness;
    public int bulbrgborwhite;
    public GroupInfo m_groupinfo;
    public SingleSceneQueryRspAnalyze(String msg) {



        // The split is a regex on "(", so "0XFF02(<Floor>==1,...)[80]" gives "0XFF02". Text with
        // no "(" is used whole.
        String strs = msg.split("\\(")[0];


        try {

            // Inside this branch the inner test always holds, so 0XFF00 yields SWTICH_CLOSE.
            if (strs.equals("0XFF00") ) {

                if(strs.equals("0XFF00")) {

                    SwitchType = SWTICH_CLOSE;
                }else {
                    SwitchType = SWTICH_OPEN;

                }
                AnalyzeTyepe = ZIGBEE_SWITCHING_EQUIPMENT;
                sceneParameterAnalyze(msg);
            }  else if (strs.equals("0XFF01") ) {

                // Here strs is "0XFF01", so the inner test never matches and SwitchType is always
                // SWTICH_OPEN.
                if(strs.equals("0XFF00")) {
                    SwitchType = SWTICH_CLOSE;
                }else {
                    SwitchType = SWTICH_OPEN;

                }
                AnalyzeTyepe = ZIGBEE_SWITCHING_EQUIPMENT;
                sceneParameterAnalyze(msg);

            } else if (strs.equals("0XFF02") ) {
                AnalyzeTyepe = ZIGBEE_DIMMING_EQUIPMENT;
                sceneParameterAnalyze(msg);
                // Takes the first bracket group anywhere in msg, so "[80]" sets DimmingParameters
                // to 80.
                Pattern patternDimmingParameters = Pattern.compile("(\\[[^\\]]*\\])");
                Matcher mpatternDimmingParameters = patternDimmingParameters.matcher(msg);
                if (mpatternDimmingParameters.find()) {

                    String strdeviceRGB = mpatternDimmingParameters.group();

                    strdeviceRGB = strdeviceRGB.replace("[","");

                    DimmingParameters=Integer.parseInt(strdeviceRGB.replace("]",""));



                }
            }
            else if (strs.endsWith("0XFF09") ) {
                // endsWith lets a prefix such as "//0XFF09" reach this branch, and the leading
                // "//" selects close.
                if(strs.startsWith("//")) {

                    SwitchType = SWTICH_CLOSE;
                }else {
                    SwitchType = SWTICH_OPEN;
                }
                sceneParameterAnalyze(msg);
                Pattern patternRGB = Pattern.compile("(\\[[^\\]]*\\])");
                Matcher mpatternRGB = patternRGB.matcher(msg);
                // Without a bracket group, AnalyzeTyepe stays ANALYZETYEPE_OTHER while the switch
                // state and parameters are still set.
                if (mpatternRGB.find()) {

                    AnalyzeTyepe = RGB_DIMMING_EQUIPMENT;

                    String strdeviceRGB = mpatternRGB.group();

                     strdeviceRGB=strdeviceRGB.replace("[","");

                    strdeviceRGB = strdeviceRGB.replace("]","");

                    // Keeps the text before the first '#' and splits it on '+'. For example,
                    // "[3+255#...]" gives IDCode 3 and RGBVaule 255.
                    String fristone = strdeviceRGB.split("[#]")[0];

                    String[] RGB = fristone.split("[+]");
                    IDCode = Integer.parseInt(RGB[0]);
                    RGBVaule = Integer.parseInt(RGB[1]);

                }


            } else if (strs.contains("0XFF07")) {
                AnalyzeTyepe =UPNP_EQUIPMENT;

                // Unlike the 0XFF09 branch, "//" anywhere in the prefix means close.
                if(strs.contains("//")) {

                    SwitchType = SWTICH_CLOSE;
                }else {
                    SwitchType = SWTICH_OPEN;
                }
                sceneParameterAnalyze(msg);
                Pattern patternRGB = Pattern.compile("(\\[[^\\]]*\\])");
                Matcher mpatternRGB = patternRGB.matcher(msg);
                if (mpatternRGB.find()) {

                    String strdeviceRGB = mpatternRGB.group();

                    strdeviceRGB=strdeviceRGB.replace("[","");

                    strdeviceRGB = strdeviceRGB.replace("]","");

                    String fristone = strdeviceRGB.split("[#]")[0];

                    String[] RGB = fristone.split("[+]");
                    IDCode = Integer.parseInt(RGB[0]);
                    RGBVaule = Integer.parseInt(RGB[1]);
                    // IDCode 5 keeps the UPNP type and stores the last '+' piece. For example,
                    // "[5+1+song]" sets associateAudio to "song". Any other ID turns the entry
                    // back into an unclassified one with the raw text kept.
                    if(IDCode==5){
                        associateAudio=RGB[RGB.length-1];
                    }
                    else {
                        othertypeinfor = new String(msg);
                        AnalyzeTyepe = ANALYZETYEPE_OTHER;
                        SwitchType = SWTICH_OTHER;
                    }

                }

            } else if (strs.equals("0XFF03")){
                AnalyzeTyepe = INSTRUCTIONS_EQUIPMENT;
                // Instruction entries are kept as raw text, and no tagged parameters are parsed.
                othertypeinfor = new String(msg);
            }else if (strs.equals("0XFF19")){
                AnalyzeTyepe = ZIGBEE_GROUP_EQUIPMENT;
                sceneParameterAnalyze(msg);
                // Matches only the three tagged signed numbers in exactly this order. They go to
                // bulbrgborwhite, bulbrgbvalue and bulbrgbbrightness, which stay 0 if there is no
                // match.
                Matcher mbulb = Pattern.compile("\\[4098\\+(-?\\d+)##16385\\+(-?\\d+)##16386\\+(-?\\d+)\\]").matcher(msg);
                if (mbulb.find()) {
                    bulbrgborwhite = Integer.parseInt(mbulb.group(1));
                    bulbrgbvalue = Integer.parseInt(mbulb.group(2));
                    bulbrgbbrightness = Integer.parseInt(mbulb.group(3));
                }
            }else if (strs.equals("0XFFFF")){
                AnalyzeTyepe = INSTRUCTIONS_EQUIPMENT;
                othertypeinfor = new String(msg);

            }
            else if(strs.equals("0XFF20")){
                    sceneParameterAnalyze(msg);
                AnalyzeTyepe = ZIGBEE_SWITCHINGANDDIMMING_EQUIPMENT;
                // deviceId and deviceCtrlPort come from sceneParameterAnalyze, so it must run
                // first. The parsed address is then replaced by the database value.
                deviceAddress = DeviceDao.findDeviceAddrbyDeviceID(""+deviceId);
                DevicePortControlInfoTable t = DevicePortControlInfoTableDao.getDeviceByCtrlport(""+deviceCtrlPort);
                deviceCtrlName=t.getDeviceCtrlName();
                Pattern patternDimmingParameters = Pattern.compile("(\\[[^\\]]*\\])");
                Matcher mpatternDimmingParameters = patternDimmingParameters.matcher(msg);
                    if (mpatternDimmingParameters.find()) {


                    String str = mpatternDimmingParameters.group();
                    str = str.replace("[","");
                    str = str.replace("]","");
                    String[] str2 = str.split("\\+");
                    String strPort = "" + deviceCtrlPort;
                        // The fourth character of the control port's decimal text picks the
                        // meaning of the second value. Port 2101 has '1' there, so the value goes
                        // to SwitchType. Port 2102 has '2', so it goes to DimmingParameters.
                        if("1".equals(strPort.substring(3,4))){
                            IDCode=Integer.parseInt(str2[0]);

                            SwitchType=Integer.parseInt(str2[1]);
                        } else {
                            IDCode=Integer.parseInt(str2[0]);
                            DimmingParameters=Integer.parseInt(str2[1]);
                        }

                }
            }
            else if(strs.equals("0XFFFF")){
                    AnalyzeTyepe = INSTRUCTIONS_EQUIPMENT;
                    othertypeinfor = new String(msg);
            }


            else {

                othertypeinfor = new String(msg);
                AnalyzeTyepe = ANALYZETYEPE_OTHER;
                SwitchType = SWTICH_OTHER;

            }

        } catch (NumberFormatException nfex) {
            // Only parse failures are caught here, and the object is still constructed with
            // partial fields.
            Log.d(getClass().toString(),("int 转化错误")+(msg));
            nfex.printStackTrace();
        }

    }

    /**
     * Each tag is matched at its first occurrence only. Floor, Location, DeviceAddr and DeviceID
     * end at the next comma. The numeric tags end at the first '/' or ')'. A missing tag leaves
     * its field at the default.
     */
    public void sceneParameterAnalyze(String msg){

        Pattern  pstrFloor = Pattern.compile("(<Floor>==[^,]*,)");
        Matcher mstrFloor = pstrFloor.matcher(msg);
        if (mstrFloor.find()) {

            String strFloor = mstrFloor.group();
            strFloor = strFloor.replace("<Floor>==","");
            // The match stops at the first comma, so this strips only that terminator.
            // "<Floor>==2," gives "2".
            strFloor = strFloor.replace(",","");
            deviceFloor=strFloor;


        }
        Pattern  pstrLocation = Pattern.compile("(<Location>==[^,]*,)");
        Matcher mstrLocation = pstrLocation.matcher(msg);
        if (mstrLocation.find()) {
            String strLocation = mstrLocation.group();
            strLocation = strLocation.replace("<Location>==","");
            strLocation = strLocation.replace(",","");
            deviceLocation=strLocation;


        }
        Pattern  pstrdeviceAddress = Pattern.compile("(<DeviceAddr>==[^,]*,)");
        Matcher mstrdeviceAddress = pstrdeviceAddress.matcher(msg);
        if (mstrdeviceAddress.find()) {
            String strdeviceAddress = mstrdeviceAddress.group();
            strdeviceAddress = strdeviceAddress.replace("<DeviceAddr>==","");
            strdeviceAddress = strdeviceAddress.replace(",","");
            deviceAddress=strdeviceAddress;


        }
        Pattern  pdevicePort = Pattern.compile("(<DevicePort>==[^/)]*[/)])");
        Matcher mdevicePort = pdevicePort.matcher(msg);
        if (mdevicePort.find()) {
            String strdevicePort = mdevicePort.group();
            strdevicePort = strdevicePort.replace("<DevicePort>==","");
            // For example, "<DevicePort>==3)" becomes "3)" and then 3.
            devicePort=Integer.parseInt(strdevicePort.replace(")",""));


        }
        Pattern  pdeviceRole = Pattern.compile("(<DeviceRole>==[^/)]*[/)])");
        Matcher mdeviceRole = pdeviceRole.matcher(msg);
        if (mdeviceRole.find()) {
            String strdeviceRole = mdeviceRole.group();
            strdeviceRole = strdeviceRole.replace("<DeviceRole>==","");
            deviceRole=Integer.parseInt(strdeviceRole.replace(")",""));


        }
        Pattern  pgroupRole = Pattern.compile("(<GroupRole>==[^/)]*[/)])");
        Matcher mgroupRole = pgroupRole.matcher(msg);
        if (mgroupRole.find()) {
            String strgroupRole = mgroupRole.group();
            strgroupRole = strgroupRole.replace("<GroupRole>==","");
            grouprole=Integer.parseInt(strgroupRole.replace(")",""));


        }
        Pattern  pgroupID = Pattern.compile("(<GroupID>==[^/)]*[/)])");
        Matcher mgroupID = pgroupID.matcher(msg);
        if (mgroupID.find()) {
            String strgroupID = mgroupID.group();
            strgroupID = strgroupID.replace("<GroupID>==","");
            groupid=Integer.parseInt(strgroupID.replace(")",""));


        }
        Pattern  pdeviceid = Pattern.compile("(<DeviceID>==[^,]*,)");
        Matcher mdeviceid = pdeviceid.matcher(msg);
        if (mdeviceid.find()) {
            String strdeviceid = mdeviceid.group();
            strdeviceid = strdeviceid.replace("<DeviceID>==","");
            // DeviceID is comma-terminated, so "<DeviceID>==17," gives 17.
            deviceId=Integer.parseInt(strdeviceid.replace(",",""));

        }
        Pattern  pdevicectrlport = Pattern.compile("(<DeviceCtrlPort>==[^/)]*[/)])");
        Matcher mdevicectrlport = pdevicectrlport.matcher(msg);
        if (mdevicectrlport.find()) {
            String strdevicectrlport = mdevicectrlport.group();
            strdevicectrlport = strdevicectrlport.replace("<DeviceCtrlPort>==","");
            deviceCtrlPort=Integer.parseInt(strdevicectrlport.replace(")",""));

        }
    }

}
