package ai.znz.core.api;

public interface ServerPaths {

    // Origin of the web pages (protocol, company, article)
    String DOMAIN_URL = ApiConfig.BASE_URL;
}
