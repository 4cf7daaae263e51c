package com.netease.lookabroad.user.vm

/**
 * The block-list endpoints, as BlockListDataSource creates them; it declares no call yet.
 */
interface BlockListApi
