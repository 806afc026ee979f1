/*
 * Contract for filling a session's info from the request and SP properties once authentication has
 * run.
 */
package edu.harvard.catalyst.cbmi.shrineSP.service;

import edu.harvard.catalyst.cbmi.shrineSP.dto.SessionInfoDto;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public interface AuthzProvider {
    void updateSessionInfo(SessionInfoDto sessionInfoDto, HttpServletRequest request, Properties properties);
}
