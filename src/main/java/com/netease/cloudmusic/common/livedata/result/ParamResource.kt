package com.netease.cloudmusic.common.livedata.result

import com.netease.cloudmusic.common.list.change.StatusResult

/** A load result together with the parameter that produced it: the data sources' StatusResult. */
typealias ParamResource<P, R> = StatusResult<P, R>
