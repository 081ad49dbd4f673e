/*
 * Group listing three configuration flags from AboutConfig, each as a child whose summary and
 * level follow the flag.
 */
package com.lenovo.lenovoabout.ui.items;

import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;

public class SystemConfigGroup extends GroupItem {

    public SystemConfigGroup(AboutConfig config) {
        super("系统配置信息", "row, cmcc, cta, background data");
        // Level marks the unusual case: isCmcc or isRow being true gives WARN, while for
        // background data it is false that gives WARN, so disabled background data shows WARN.
        addChild(new ChildItem("移动定制版", config.isCmcc() ? 
                "是， 不显示检查更新，禁止后台检查更新, 联网操作弹窗提示用户。" : "否",
                config.isCmcc() ? Level.WARN : Level.NORMAL));
        addChild(new ChildItem("海外版", config.isRow() ? 
                "是， 隐藏检查更新，隐藏意见反馈, 隐藏QQ, 微博" : "否",
                config.isRow() ? Level.WARN : Level.NORMAL));
        addChild(new ChildItem("后台数据", config.isBackgroundDataEnabled() ? 
                "允许后台数据" : "禁止后台数据, 自动检查更新失效",
                config.isBackgroundDataEnabled() ? Level.NORMAL : Level.WARN));
    }
}
