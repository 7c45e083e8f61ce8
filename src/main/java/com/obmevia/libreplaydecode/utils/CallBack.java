/*
 * Callback for PackageData: onCallBack must be implemented, while onH264Data does nothing unless
 * overridden.
 */
package com.obmevia.libreplaydecode.utils;

import com.obmevia.libreplaydecode.entity.client.PackageData;

public abstract class CallBack{
    public abstract void onCallBack(PackageData data);
    public void onH264Data(PackageData data){}
}
