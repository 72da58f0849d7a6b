/* Stand-in for the maker's VEP library (vepxml): stored objects of one class in the table named
   after it (DadosBlocoI: DADOS_BLOCO_I), a column per field (vlComp: VL_COMP), the field id generated. */
package br.gov.serpro.vepxml.persistencia.dao;

import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ObjetoDAO<T> implements IObjetoDAO<T> {

	private final Connection conexao;
	private final Class<T> classe;
	private final List<Field> campos = new ArrayList<Field>();

	public ObjetoDAO(Connection conexao, Class<T> classe) {
		this.conexao = conexao;
		this.classe = classe;
		for (Field campo : classe.getDeclaredFields()) {
			if (!Modifier.isStatic(campo.getModifiers()) && !campo.getName().equals("id")) {
				campo.setAccessible(true);
				campos.add(campo);
			}
		}
	}

	private static String nome(String texto) {
		return texto.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}

	private String colunas(String separador, String sufixo) {
		List<String> colunas = new ArrayList<String>();
		for (Field campo : campos) {
			colunas.add(nome(campo.getName()) + sufixo);
		}
		return String.join(separador, colunas);
	}

	private void executar(String sql, T objeto) throws ExcecaoAcessoPersistencia {
		try (PreparedStatement comando = conexao.prepareStatement(sql)) {
			for (int i = 0; i < campos.size(); i++) {
				comando.setObject(i + 1, campos.get(i).get(objeto));
			}
			comando.execute();
		} catch (Exception e) {
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
	}

	@Override
	public List<T> b() throws ExcecaoAcessoPersistencia {
		List<T> objetos = new ArrayList<T>();
		try (PreparedStatement consulta = conexao.prepareStatement("SELECT " + colunas(", ", "") + " FROM " + nome(classe.getSimpleName()))) {
			ResultSet linhas = consulta.executeQuery();
			while (linhas.next()) {
				T objeto = classe.getDeclaredConstructor().newInstance();
				for (int i = 0; i < campos.size(); i++) {
					campos.get(i).set(objeto, linhas.getObject(i + 1, campos.get(i).getType()));
				}
				objetos.add(objeto);
			}
		} catch (Exception e) {
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
		return objetos;
	}

	@Override
	public void b(T objeto) throws ExcecaoAcessoPersistencia {
		executar("INSERT INTO " + nome(classe.getSimpleName()) + " (" + colunas(", ", "") + ") VALUES (" + colunas(", ", "").replaceAll("\\w+", "?") + ")",
				objeto);
	}

	/**
	 * Removes the stored objects equal to it, field by field.
	 */
	@Override
	public void c(T objeto) throws ExcecaoAcessoPersistencia {
		executar("DELETE FROM " + nome(classe.getSimpleName()) + " WHERE " + colunas(" AND ", " IS NOT DISTINCT FROM ?"), objeto);
	}
}
