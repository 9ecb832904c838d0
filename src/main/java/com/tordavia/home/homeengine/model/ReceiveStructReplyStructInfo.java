/*
 * Process-wide holder for one device reply: type, function, status characters and name characters.
 * getInstance creates it on the first call with All_Device and Function_Any. The character arrays
 * stay null until a caller assigns them. MAX_STATUS_LENGTH (32) and MAX_NAME_LENGTH (256) are
 * declared here, but nothing in this class checks array lengths against them.
 */
package com.tordavia.home.homeengine.model;

public class ReceiveStructReplyStructInfo {
    public static final int MAX_STATUS_LENGTH= 32;
    public static final int MAX_NAME_LENGTH = 256;
    public static enum AST_Device_Function {Function_Any, Function_USB, Function_Digital, Function_Analog,Function_Unknown};
    public static enum AST_Device_Type {
        /**
         * Same codes as QueryStructInfo's AST_Device_Type, but a separate enum type, so values of
         * one cannot be assigned to the other.
         */
        All_Device(0, "All_Device"),Type_Host(1, "Type_Host"), Type_Client(2,
                "Type_Client"), Type_Monitor(3, "Type_Monitor"), Type_Unknown(
                4, "Type_Unknown"), Type_MC0404_1003_000(101,
                "Type_MC0404_1003_000"), Type_MC0404_2003_B50(102,
                "Type_MC0404_2003_B50"), SC800(103, "SC800"), SC801(104,
                "SC801");

        private AST_Device_Type(int value, String name) {
            this._value = value;
            this._name = name;
        }

        private int _value;
        private String _name;

        public int value() {
            return this._value;
        }
        public String getName() {
            return this._name;
        }
        /**
         * Inverse of value(): codes outside 0 to 4 and 101 to 104 give null. It is an instance
         * method that overloads the enum's static valueOf(String), so it must be called on some
         * constant; for example, All_Device.valueOf(103) returns SC800.
         */
        public AST_Device_Type valueOf(int value) {
            AST_Device_Type type;
            switch (value) {
            case 0:
                type = All_Device;
                break;
            case 1:
                type = Type_Host;
                break;
            case 2:
                type = Type_Client;
                break;
            case 3:
                type = Type_Monitor;
                break;
            case 4:
                type = Type_Unknown;
                break;
            case 101:
                type = Type_MC0404_1003_000;
                break;
            case 102:
                type = Type_MC0404_2003_B50;
                break;
            case 103:
                type = SC800;
                break;
            case 104:
                type = SC801;
                break;
            default:
                type = null;
            }
            return type;
        }
    }

    public AST_Device_Type device_type;
    public AST_Device_Function device_function;
    public char[] device_status;
    public char[] device_name;

    // 这个类,定义一个静态变量来保存类的唯一实例
    private static ReceiveStructReplyStructInfo uniqueInstance = null;

    // 让构造函数为private,这样该类就不会被实例化
    private ReceiveStructReplyStructInfo() {
        this.device_type = AST_Device_Type.All_Device;
        this.device_function = AST_Device_Function.Function_Any;
    };

    // 获取唯一可用的对象
    public static ReceiveStructReplyStructInfo getInstance() {
        if (uniqueInstance == null) {// 判断是否第一次调用
            uniqueInstance = new ReceiveStructReplyStructInfo();
        }
        return uniqueInstance;
    }
}
