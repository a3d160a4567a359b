<% response.sendRedirect("list.action"); %>
