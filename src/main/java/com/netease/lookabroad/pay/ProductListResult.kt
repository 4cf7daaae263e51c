package com.netease.lookabroad.pay

import com.netease.cloudmusic.INoProguard

/**商品价格所有结果*/
data class ProductListResult(val products: Map<String, List<ProductItem>>) : INoProguard
