package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the SSO service provider's part in front of the app (a Shibboleth SP, not rebuilt
 * here): it copies the identity headers onto request attributes of the same names, as the provider
 * hands the signed-in user's identity to the servlet container. The header names are those that
 * the app's shrineSP.conf gives in authzIdIdentifier and authzEmailIdentifier, and
 * Shib-Identity-Provider. Only the Jetty run adds it, through stubs/override-web.xml.
 */
public class IdentityHeadersFilter implements Filter {
    private List<String> names;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        Properties properties = new Properties();
        try (InputStream conf = filterConfig.getServletContext().getClassLoader().getResourceAsStream("shrineSP.conf")) {
            properties.load(conf);
        } catch (IOException e) {
            throw new ServletException("Could not read shrineSP.conf", e);
        }
        names = Arrays.asList(properties.getProperty("authzIdIdentifier"),
                properties.getProperty("authzEmailIdentifier"), "Shib-Identity-Provider");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        for (String name : names) {
            String value = ((HttpServletRequest) request).getHeader(name);
            if (value != null) {
                request.setAttribute(name, value);
            }
        }
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
