/*
 * Plain mutable holder for an update affair's state and install mode, both starting at 0.
 */
package com.lenovo.lps.sus.device;

/**
 * 升级事务的状态和安装方式<br>
 */
public class AffairStatus
{

    /**
     * setState accepts any int; no range is enforced.
     */
    private int state = 0;

    private int mode = 0; // 首先记录升级事务的状态，目前两种状态，一种是静默安装，一种是提醒用户安装<br>

    /**
     * 获取成员变量state的值<br>
     *
     * @return 当前state的值
     */
    public int getState()
    {
        return state;
    }

    /**
     * 设置成员变量state的值<br>
     *
     * @param value
     *            成员变量state需要设置的值
     */
    public void setState(int value)
    {
        state = value;
    }

    /**
     * 获取成员变量mode的值<br>
     *
     * @return 当前mode的值
     */
    public int getMode()
    {
        return mode;
    }

    /**
     * 设置成员变量mode的值<br>
     *
     * @param value
     *            成员变量mode需要设置的值，有效值:0或1，超出则默认为1
     */
    public void setMode(int value)
    {
        // Example: setMode(2) or setMode(-1) stores 1, while 0 and 1 are stored as given.
        if ((value < 0) || (value > 1))
        {
            this.mode = 1;
        }
        else
        {
            this.mode = value;
        }
    }
}
