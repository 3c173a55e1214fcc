/*
 * Integer codes and settings shared with Platform: numbers that tag the JSON messages exchanged
 * with the game script, a payment callback address and an error code.
 */
package org.welvavan;

public class Constant {

    /**
     * dcoos与脚本交互的方法编号
     */
    static final int send_script_func_login = 1;
    static final int send_script_func_change_account = 2;
    /**
     * ucSdkExit sends this value as funcType, while the login reply uses receive_func_login (1),
     * so both sets share one key.
     */
    static final int send_script_func_exit = 3;

    /**
     * 脚本接受消息的类型
     */
    static final int receive_func_login = 1;
    static final int receive_func_pay = 2;
    static final int receive_login_out = 3;
    static final int receive_init_role = 4;
    static final int receive_func_quit = 5;
    static final int receive_func_delivery = 6;
    static final int receive_change_account = 7;

    /**
     * 游戏服务器支付回调地址
     */
    static final String callback_url = "http://pay.game.example/paycallback";

    /**
     * dcoos 自定义异常编码
     */
    static final int msgCode = 10000;

}
