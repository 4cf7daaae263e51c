// Stand-in for the router library's json service, fetched by the generated injectors.
package com.sankuai.waimai.router.service.inject;

public interface JsonService {
}
