// Stand-in for the router library's json service implementation.
package com.sankuai.waimai.router.service.inject;

public class JsonServiceImpl implements JsonService {
}
