package jp.belviren.ixvazo.webapi.models

import jp.belviren.ralbezo.JNIInterface.APInfo

/**
 * The routers found on the LAN that a data set can be restored to.
 */
class DeviceList(private val apInfos: List<APInfo>) : List<APInfo> by apInfos
