/*
 * Process-wide query settings, made up of a device type and a device function. getInstance creates
 * the single object on its first call, with defaults Type_MC0404_1003_000 and Function_Any. The
 * fields are public and mutable, so a change made by one caller is seen by every later caller of
 * getInstance.
 */
package com.tordavia.home.homeengine.model;

public class QueryStructInfo {
    public static enum AST_Device_Function {Function_Any, Function_USB, Function_Digital, Function_Analog,Function_Unknown};
    public static enum AST_Device_Type {
        /**
         * Each constant carries a numeric code and a name equal to its constant name; for example,
         * SC800 has code 103, read through value().
         */
        All_Device(0, "All_Device"), Type_Host(1,"Type_Host"),
        Type_Client(2,"Type_Client"), Type_Monitor(3,"Type_Monitor"),Type_Unknown(4, "Type_Unknown"),
        Type_MC0404_1003_000(101,"Type_MC0404_1003_000"), Type_MC0404_2003_B50(102,"Type_MC0404_2003_B50"),
        SC800(103,"SC800"), SC801(104,"SC801");
        
        private AST_Device_Type(int value, String name) {
            this._value = value;
            this._name = name;
        }
        private int _value;
        private String _name;
        public int value() { return this._value;}
        public String getName() {return this._name;}
        
    }
    public AST_Device_Type device_type;
    public AST_Device_Function device_function;

    //这个类,定义一个静态变量来保存类的唯一实例
    private static QueryStructInfo uniqueInstance=null;
    // 让构造函数为private,这样该类就不会被实例化
    private QueryStructInfo(){
    	this.device_type = AST_Device_Type.Type_MC0404_1003_000;
    	this.device_function = AST_Device_Function.Function_Any;
    };
    // 获取唯一可用的对象 
    public static QueryStructInfo getInstance(){
      if (uniqueInstance==null){//判断是否第一次调用
    	  uniqueInstance=new QueryStructInfo();
      }
      return uniqueInstance;
    }
}
